/*
 * On message 1 it cancels the progress dialog, puts the activity's userOrder into an Intent under
 * "UserOrder", sets it as the RESULT_OK result and finishes; other codes are ignored.
 */
package com.welvemex.hualala.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class EaterInfoHandler extends Handler {
	final EaterInfoActivity activity;

	EaterInfoHandler(EaterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.progressDialog.cancel();
			Intent itent = new Intent();
			itent.setClass(activity, OrderPayInfoActivity.class);
			Bundle b = new Bundle();
			b.putParcelable("UserOrder", activity.userOrder);
			itent.putExtras(b);
			// The Intent names OrderPayInfoActivity but only serves as result data for the caller;
			// nothing is started from it.
			activity.setResult(Activity.RESULT_OK, itent);
			activity.finish();
			break;
		}
		default:
			break;
		}
	}

}
