package com.welvemex.hualala.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 从底部弹出的选择面板. Callers set the content view and look up its views.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setCanceledOnTouchOutside(true);
    }

    /** The sheet spans the screen width at the bottom. */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /** 收起面板里输入框弹出的软键盘 */
    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Called when the choice is confirmed, before the sheet is dismissed. */
    public void onConfirmed() {
        hideSoftInput();
    }

    /** Called before the sheet is dismissed after a choice. */
    public void cleanUp() {
        hideSoftInput();
    }
}
