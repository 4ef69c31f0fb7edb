/*
 * Applies UI changes for QROrderConfirmActivity by message code. Codes 1 and 2 switch the refresh
 * button between its grey countdown look and its normal look. Code 3 dismisses the dialog, code 4
 * collects the typed code, and code 12 shows a contact-staff dialog.
 */
package com.welvemex.hualala.activity;

import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.resource.R;

final class QROrderConfirmHandler extends Handler {

    final QROrderConfirmActivity activity;

    QROrderConfirmHandler(QROrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshButton.setTextSize(10);
                activity.refreshButton
                        .setBackgroundResource(R.drawable.order_btn_bg_grey);
                // countdownSeconds is read when the message is handled, so each posted 1 shows the
                // current count.
                activity.refreshButton.setText(activity.countdownSeconds
                        + "秒后重新刷新");
                break;
            case 2:
                activity.refreshButton.setTextSize(14);
                activity.refreshButton.setText("刷新");
                activity.refreshButton
                        .setBackgroundResource(R.drawable.order_btn);
                break;
            case 3:
                activity.dismissDialog();
                break;
            case 4:
                // The code is joined from the first three digit fields, each trimmed, so digits 1,
                // 2 and 3 give "123".
                activity.orderParams.setCode(activity.codeDigitFirst.getText()
                        .toString().trim()
                        + activity.codeDigitSecond.getText().toString().trim()
                        + activity.codeDigitThird.getText().toString().trim());
                activity.codeDigitFirst.requestFocus();
                // Cancelling the refresh timer discards its scheduled reloads before the dialog is
                // dismissed.
                activity.refreshTimer.cancel();
                activity.dismissDialog();
                break;
            case 12:
                activity.showDialog("请与店内服务员联系确认订单状态");
                break;
        }
    }

}
