/*
 * Shows a full-screen overlay with an image and a tip while an order is submitted. The
 * one-argument constructor uses the loading animation and a fixed tip; the two-argument one swaps
 * in the problem drawable and the caller's tip. The animation is started from
 * onWindowFocusChanged, after the window is attached, and stopped in cancel.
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
 * 生成订单等待对话框
 */
public final class OrderWaitingDialog extends Dialog {
    private String tipText = "正在提交您的订单!先吃两口...";
    private int backgroundRes = R.anim.loading;
    private ImageView imageView;
    private TextView tipView;
    private AnimationDrawable animation;

    public OrderWaitingDialog(Context context) {
        super(context, R.style.trandialog);
    }

    public OrderWaitingDialog(Context context, String tip) {
        super(context, R.style.trandialog);
        // Both values are read only in onCreate, so they must be set before it runs, as here.
        this.backgroundRes = R.drawable.problem;
        this.tipText = tip;
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (this.animation != null) {
            this.animation.stop();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_order_waiting_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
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
        // Runs on every focus change, whether focus is gained or lost, and starts the animation
        // only when the background's class is exactly AnimationDrawable; the stored reference lets
        // cancel stop it.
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
