/*
 * Runs the cache-clearing dialogs on the handler's thread. Message 4 shows a loading dialog if
 * cacheCleared is still false, message 3 swaps it for a success dialog, and message 5 closes that
 * success dialog.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;

final class MoreHandler extends Handler {
	final MoreActivity activity;
	MoreHandler(MoreActivity activity) {
		this.activity = activity;
	}
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.cancel();
			}
			activity.updateCheckDialog = new LoadingDialog(activity,
					"缓存清除成功", R.anim.success);
			activity.updateCheckDialog.show();
			break;

		case 4:
			if (activity.cacheCleared == false) {
				activity.loadingDialog = new LoadingDialog(activity,
						"缓存清除中", R.anim.loading);
				activity.loadingDialog.show();
			}
			// The flag is reset here so the next clearing run starts from false.
			activity.cacheCleared = false;
			break;

		case 5:
			// Message 3 must have created updateCheckDialog before this runs.
			activity.updateCheckDialog.cancel();
			break;

		default:
			break;
		}
	}
}
