/*
 * Timer task that toggles the soft keyboard through the activity's InputMethodManager.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class QROrderConfirmShowKeyboardTask extends TimerTask {

    final QROrderConfirmActivity activity;

    QROrderConfirmShowKeyboardTask(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show flags are 0 and the hide flag is HIDE_NOT_ALWAYS, so a keyboard that was shown
        // with SHOW_FORCED stays up when toggled.
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
