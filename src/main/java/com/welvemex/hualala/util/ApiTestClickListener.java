/*
 * Handles a pick in the API test dialog. It dismisses the dialog, registers the chosen test file
 * for prefix through ApiClient.cacheResponse, then calls onComplete.
 */
package com.welvemex.hualala.util;

import android.content.DialogInterface;

import com.welvemex.hualala.network.ApiClient;

final class ApiTestClickListener implements DialogInterface.OnClickListener
{
    final String[] files;
    final String prefix;
    final ApiCallback listener;
    
    ApiTestClickListener(String[] files, String prefix, ApiCallback listener)
    {
        this.files = files;
        this.prefix = prefix;
        this.listener = listener;
    }
    
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		paramDialogInterface.dismiss();
		// Indexes at or past files.length mean the trailing normal-communication item, which
		// registers no file.
		if (which < files.length) {
			ApiClient.cacheResponse(prefix, "/sdcard/hualala_api_test/" + files[which]);
		}

		listener.onComplete();
	}
}
