/*
 * When a watched view gains focus, posts message 4 to QROrderConfirmActivity's handler after a 200
 * ms delay. Losing focus posts nothing.
 */
package com.welvemex.hualala.activity;

import android.view.View;

final class QROrderConfirmFocusListener implements View.OnFocusChangeListener {

    final QROrderConfirmActivity activity;

    QROrderConfirmFocusListener(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.handler.sendEmptyMessageDelayed(4, 200);
        }
    }

}
