/*
 * Turns a dialog's cancel event into a back-key press on the given activity, with a null event, so
 * cancelling follows the activity's own back handling.
 */
package com.welvemex.hualala.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyCancelListener implements DialogInterface.OnCancelListener {
    Activity activity;

    public BackKeyCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
