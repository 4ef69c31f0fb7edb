/*
 * Dialog showing a frame animation with a tip line below it. Constructor arguments override the
 * default tip and animation. onCreate sets the animation as the image background. Once the window
 * gains focus the AnimationDrawable is started, and cancel stops it.
 */
package com.welvemex.hualala.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;

/**
 * 加载中对话框: 一张帧动画图片和一行提示
 */
public final class LoadingDialog extends Dialog {
    /**
     * Without a tip the default text is shown; without an animation R.anim.loading is used.
     * R.anim.success shows a finished state the same way.
     */
    private String tipText = "加载中，先吃两口~~";
    private int backgroundRes = R.anim.loading;
    private ImageView imageView;
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context, R.style.trandialog);
    }

    public LoadingDialog(Context context, String tipText) {
        this(context);
        this.tipText = tipText;
    }

    public LoadingDialog(Context context, String tipText, int backgroundRes) {
        this(context, tipText);
        this.backgroundRes = backgroundRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        imageView = (ImageView) findViewById(R.id.WaitingImg);
        TextView tipView = (TextView) findViewById(R.id.WaitingTip);
        // The resource is set as the background so getBackground returns the AnimationDrawable
        // used below.
        imageView.setBackgroundResource(backgroundRes);
        tipView.setText(tipText);
    }

    /** The frame animation can run only once the window has focus. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Drawable background = imageView.getBackground();
        // A background that is not an AnimationDrawable is shown as a still image.
        if (hasFocus && background instanceof AnimationDrawable) {
            animation = (AnimationDrawable) background;
            animation.start();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // animation stays null if focus never arrived, so the check avoids stopping nothing.
        if (animation != null) {
            animation.stop();
        }
    }
}
