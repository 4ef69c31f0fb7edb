/*
 * Handler for ChooseQRActivity: code 12, the code PollTimerTask sends, closes the loading dialog
 * and asks the user to rescan or confirm the table with staff.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.util.ToastUtils;

final class QRHandler extends Handler {

	final ChooseQRActivity activity;

	QRHandler(ChooseQRActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 12: {
			activity.dismissLoadingDialog();
			ToastUtils.show("请重新扫码或与请与店内服务员联系确认桌台状态");
			break;
		}
		default:
			break;
		}
	}
}
