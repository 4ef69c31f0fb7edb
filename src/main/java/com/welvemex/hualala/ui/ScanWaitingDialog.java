/*
 * Shows a full-screen overlay with the loading animation and a fixed tip while a scan runs. The
 * layout and tip are set in onCreate. The animation is started from onWindowFocusChanged, after
 * the window is attached and focused, and stopped again in cancel.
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
 * 扫描等待对话框
 */
public final class ScanWaitingDialog extends Dialog {
    private String tipText = "努力扫描中，请稍候...";
    private int backgroundRes = R.anim.loading;
    private ImageView imageView;
    private TextView tipView;
    private AnimationDrawable animation;

    public ScanWaitingDialog(Context context) {
        super(context, R.style.trandialog);
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Stopping is skipped when no animation was ever found.
        if (this.animation != null) {
            this.animation.stop();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_waiting_dialog);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.TipDialog);
        // The root layout is sized to the full screen width and height.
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
        // Checked on every focus change; the last AnimationDrawable found is kept so cancel can
        // stop it.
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
