/*
 * Animation listener that switches the main screen to tab 7 when the animation ends; the start and
 * repeat events are ignored.
 */
package com.welvemex.hualala.activity;

import android.view.animation.Animation;

final class MainAnimationEndListener implements Animation.AnimationListener {
    final MainActivity activity;

    final int targetTab;

    MainAnimationEndListener(MainActivity activity) {
        this.activity = activity;
        // The tab is fixed at 7 by this constructor, and there is no way to pass another one.
        this.targetTab = 7;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.switchTab(this.activity, targetTab);
    }
}
