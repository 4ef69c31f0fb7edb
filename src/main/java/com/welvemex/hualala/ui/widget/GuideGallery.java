/*
 * Gallery that turns each fling into a single step left or right through onKeyDown. It then
 * schedules a GalleryResetTask for 2 seconds after the most recent fling. The Timer is created on
 * the first fling, cancelled and released in onDetachedFromWindow, and recreated on a later fling.
 * setActivity stores a MainActivity reference in a package-visible field.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.welvemex.hualala.activity.MainActivity;
import com.welvemex.hualala.adapter.AdImageAdapter;

import java.util.Timer;
import java.util.TimerTask;

/** 自定义Gallery */
public class GuideGallery extends Gallery {
    MainActivity activity;
    private Timer resetTimer;
    private TimerTask resetTask;

    public GuideGallery(Context context) {
        super(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        System.out.println(getSelectedItemPosition());
        int keyCode;
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            System.out.println("AAAA" + getSelectedItemPosition());
        }
        else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            System.out.println("BBB" + getSelectedItemPosition());
        }
        onKeyDown(keyCode, null);
        // When the step lands on position 0, the selection is moved to position
        // AdImageAdapter.adCount.
        if (getSelectedItemPosition() == 0) {
            setSelection(AdImageAdapter.adCount);
        }
        // Each fling replaces the pending reset task, which runs on a shared timer thread
        // after 2 seconds.
        if (resetTimer == null) {
            resetTimer = new Timer();
        }
        if (resetTask != null) {
            resetTask.cancel();
        }
        // A new task is built each time because a cancelled TimerTask cannot be scheduled again;
        // Timer.schedule rejects it with IllegalStateException.
        resetTask = new GalleryResetTask(this);
        resetTimer.schedule(resetTask, 2000L);
        // Returning true reports the fling as handled.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the timer drops any pending task and ends its thread. The field is then
        // cleared, because a cancelled Timer refuses new schedules and the next fling must create
        // a fresh one.
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
        resetTask = null;
    }

}
