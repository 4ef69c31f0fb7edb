/*
 * Dialog button handler for QROrderConfirmActivity that caches the current order under
 * ORDER_USERFOOD and today's date under ORDER_TIME, then opens UserCenterActivity.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.DateUtil;

final class UserCenterClickListener implements View.OnClickListener {
    final QROrderConfirmActivity activity;
    final ConfirmDialog dialog;

    UserCenterClickListener(QROrderConfirmActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Both cache entries are written before the new screen is started.
        CacheHelper.saveObject("ORDER_USERFOOD", activity.order);
        CacheHelper.saveObject("ORDER_TIME", DateUtil.getTodayDate());
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
        // The dialog is cancelled only after startActivity has been called, and the confirm
        // activity itself is not finished.
        dialog.cancel();
    }
}
