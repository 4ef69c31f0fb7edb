/*
 * A Gallery that turns every fling into one left or right key press, so a swipe moves by one item
 * however fast it is.
 */
package com.welvemex.hualala.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只翻一页的图片画廊
 */
@SuppressWarnings("deprecation")
public class UserGallery extends Gallery {

    public UserGallery(Context context) {
        super(context);
    }

    public UserGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A fling moves one item, in the direction of the swipe. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving right (e2's x greater than e1's) becomes DPAD_LEFT, the previous item.
        // If either event is missing, the swipe counts as leftward and moves to the next item.
        int keyCode = (e1 != null && e2 != null && e2.getX() > e1.getX())
                ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        // Returning true consumes the fling, so Gallery's own velocity scroll never starts.
        return true;
    }
}
