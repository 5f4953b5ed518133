/*
 * Animation callback for MainActivity's theme frame. Only the end event acts, and only in a
 * listener built to hide, so a fade-in leaves visibility as the caller set it.
 */
package com.na.studio.tools.finaltimer.timer;

import android.view.View;
import android.view.animation.Animation;

/**
 * When a fade built with hide set ends, the theme frame is hidden.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final boolean hide;

    FadeAnimationListener(MainActivity mainActivity, boolean hide) {
        activity = mainActivity;
        this.hide = hide;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (hide) {
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            activity.themeFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
