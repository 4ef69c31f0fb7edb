/*
 * Shows a full-screen overlay with the loading animation and a fixed tip while a payment result is
 * confirmed. onCreate sets the image background and the text, onWindowFocusChanged starts the
 * animation once the window has focus, and cancel stops it.
 */
package com.welvemex.hualala.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

/**
 * 支付等待对话框
 */
public final class PaymentWaitingDialog extends Dialog {
    private String tipText = "订单支付结果确认中，请稍候...";
    private int backgroundRes = R.anim.loading;
    private ImageView imageView;
    private TextView tipView;
    private AnimationDrawable animation;

    public PaymentWaitingDialog(Context context) {
        super(context, R.style.blacktrandialog);
    }

    @Override
    public final void cancel() {
        super.cancel();
        // animation is null when focus never arrived or the background was not an
        // AnimationDrawable, and in that case stopping is skipped.
        if (this.animation != null) {
            this.animation.stop();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
        // Sizing uses the application instance rather than the dialog's context, stretching the
        // root to the whole screen.
        layout.getLayoutParams().width = MiscUtils
                .getScreenWidth(HualalaApp.getInstance());
        layout.getLayoutParams().height = MiscUtils
                .getScreenHeight(HualalaApp.getInstance());
        this.imageView = (ImageView) findViewById(R.id.WaitingImg);
        this.tipView = (TextView) findViewById(R.id.WaitingTip);
        this.imageView.setBackgroundResource(backgroundRes);
        this.tipView.setText(tipText);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The check compares the exact class, so only a plain AnimationDrawable background is
        // started.
        if (this.imageView.getBackground().getClass() == AnimationDrawable.class) {
            this.animation = (AnimationDrawable) this.imageView.getBackground();
            this.animation.start();
        }
    }

    @Override
    public final void show() {
        super.show();
    }
}
