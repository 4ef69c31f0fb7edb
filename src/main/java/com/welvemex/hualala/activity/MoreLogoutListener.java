/*
 * Logout button handler that closes the dialog, clears the saved account and password, and stores
 * login state "false". It also saves null under the ZITI_USERADDRESS_INFO cache key, then starts
 * MainActivity.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.util.CacheHelper;

final class MoreLogoutListener implements View.OnClickListener {
	final MoreActivity activity;
	final ConfirmDialog2 dialog;

	MoreLogoutListener(MoreActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.cancel();
		AppSettings.setUserAccount(null);
		AppSettings.setUserPassword(null);
		AppSettings.saveLoginState("false");
		CacheHelper.saveObject("ZITI_USERADDRESS_INFO", (Object) null);
		Intent newIntent = new Intent();
		newIntent.setClass(activity, MainActivity.class);
		// This handler does not finish the More screen; MainActivity is started on top of it.
		activity.startActivity(newIntent);
	}
}
