package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class DialogButtonClickListener implements android.view.View.OnClickListener {

    final ConfirmDialog2 dialog;
    final OrderPayInfoActivity activity;
    final int action;

    DialogButtonClickListener(OrderPayInfoActivity orderpayinfoactivity,
                              ConfirmDialog2 confirmdialog2, int i) {
        activity = orderpayinfoactivity;
        dialog = confirmdialog2;
        action = i;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissPayDialog();
        dialog.cancel();
        switch (action) {
            case 7: // '\007'
                activity.submitOrder();
                break;

            case 8: // '\b'
                activity.loadShopGiftInfo();
                break;

            case 9: // '\t'
                OrderPayInfoActivity.openOrderDetail(activity);
                break;

            case 10: // '\n'
                OrderPayInfoActivity.backToShopMain(activity);
                break;

            case 20: // '\024'
                OrderPayInfoActivity.backToShopMain(activity);
                break;

            case 4: // '\004'
                activity.submitOrder();
                break;

            case 11: // '\013'
                OrderPayInfoActivity.openOrderDetail(activity);
                break;
        }
    }
}
