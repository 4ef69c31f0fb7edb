/*
 * Click listener for a ConfirmDialog2 cancel button. It cancels the dialog first and then finishes
 * the ChooseMenuActivityV2new it was given, so cancelling also leaves that screen.
 */
package com.welvemex.hualala.activity;

import android.view.View;

import com.welvemex.hualala.ui.ConfirmDialog2;

final class DialogCancelListener implements android.view.View.OnClickListener {
    final ChooseMenuActivityV2new  activity;
    final ConfirmDialog2 dialog;

    DialogCancelListener(ChooseMenuActivityV2new param, ConfirmDialog2 dialog2) {//ChooseMenuActivityV2new 
        activity = param;
        dialog = dialog2;
    }

    //定义弹出界面的取消按钮
    @Override
    public final void onClick(View view) {
        dialog.cancel();//取消按钮默认是消失操作
        activity.finish();
    }
}
