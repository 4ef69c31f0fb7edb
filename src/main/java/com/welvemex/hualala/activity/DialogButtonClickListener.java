/*
 * Click handler for a confirm dialog button on the order pay screen. It first closes the pay
 * dialog and the confirm dialog, then runs a follow-up step chosen by an action code fixed at
 * construction.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class DialogButtonClickListener implements android.view.View.OnClickListener {

    final ConfirmDialog2 dialog;
    final OrderPayInfoActivity activity;
    final int action;

    DialogButtonClickListener(OrderPayInfoActivity activity,
                              ConfirmDialog2 dialog, int action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissPayDialog();
        dialog.cancel();
        // Codes 7 and 4 resubmit the order. Code 8 reloads shop gift info, 9 and 11 open the order
        // detail, and 10 and 20 return to the shop main screen. Any other code only closes the two
        // dialogs.
        switch (action) {
            case 7:
                activity.submitOrder();
                break;

            case 8:
                activity.loadShopGiftInfo();
                break;

            case 9:
                OrderPayInfoActivity.openOrderDetail(activity);
                break;

            case 10:
                OrderPayInfoActivity.backToShopMain(activity);
                break;

            case 20:
                OrderPayInfoActivity.backToShopMain(activity);
                break;

            case 4:
                activity.submitOrder();
                break;

            case 11:
                OrderPayInfoActivity.openOrderDetail(activity);
                break;
        }
    }
}
