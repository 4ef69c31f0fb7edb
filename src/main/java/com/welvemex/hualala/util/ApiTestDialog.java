/*
 * Offers a single-choice dialog of the test files under /sdcard/hualala_api_test/ whose names
 * start with prefix, plus a last item for normal communication. ApiTestClickListener handles a
 * pick and the cancel listener handles a back-out. When the dialog is skipped, onComplete runs at
 * once, so with a non-null listener the caller continues on every path.
 */
package com.welvemex.hualala.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.ApiClient;

import java.io.File;

public final class ApiTestDialog {
    public static void showApiTestDialog(
            final String prefix, 
            final ApiCallback listener, 
            final Context context) {
        
        if (listener == null) {
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("测试服务:" + prefix);
        
        File path = new File("/sdcard/hualala_api_test/");
        // Registered as null before listing, so skipping the dialog or picking the last item
        // leaves this null registration in place.
        ApiClient.cacheResponse(prefix, null);
        String[] files = path.list(new PrefixFilenameFilter(prefix));
        if (AppSettings.isInitialized() || !AppSettings.isDebugDataEnabled() || files == null || files.length == 0) {
            listener.onComplete();
            return;
        }
        
        String[] fileTips = new String[files.length + 1];
        for (int i = 0; i < files.length; i++) {
            // Labels drop the prefix: with prefix login, the file login_ok.json shows as _ok.json.
            fileTips[i] = files[i].substring(prefix.length());
        }
        fileTips[files.length] = "使用正常通讯";

        builder.setSingleChoiceItems(fileTips, 0, new ApiTestClickListener(files, prefix, listener));
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onComplete();
            }
        });
        builder.create();
        builder.show();
    }
}
