/*
 * Handles main-screen messages on the handler's thread. Message 12 schedules a reset and tells the
 * user to rescan or ask staff about the table. Message 400 hides the progress bar. Message 8000
 * advances the gallery by one and moves the highlighted indicator dot to match.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ToastUtils;

final class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			activity.scheduleDelayedReset();
			ToastUtils.showToast("请重新扫码或与请与店内服务员联系确认桌台状态");
			break;
		case 400:
			activity.progressBarLayout.setVisibility(View.GONE);
			break;
		case 8000:
			// advance the gallery and highlight the matching indicator dot
			int nextPosition = activity.gallery.getSelectedItemPosition() + 1;
			activity.gallery.setSelection(nextPosition);

			int count = activity.dotContainer.getChildCount();
			if (count > 0) {
				// The position modulo the dot count maps an ever-growing gallery index onto the
				// dots; for example, position 7 with 3 dots highlights dot 1.
				int focusid = nextPosition % count;
				for (int i = 0; i < count; i++) {
					ImageView iv = (ImageView) activity.dotContainer.getChildAt(i);
					if (i == focusid)
						iv.setImageResource(R.drawable.dian_selected);
					else
						iv.setImageResource(R.drawable.dian_noselected);
				}
			}
			break;
		}
	}
}
