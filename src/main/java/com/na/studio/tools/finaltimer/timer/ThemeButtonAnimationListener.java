package com.na.studio.tools.finaltimer.timer;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When a theme button's move ends, the button gets its own layout params with the given margins,
 * so it stays where the move left it.
 */
class ThemeButtonAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final int left;
    final int top;
    final int right;
    final int bottom;
    final View view;

    ThemeButtonAnimationListener(MainActivity mainActivity, int mLeft, int mTop, int mRight, int mBottom, View v) {
        activity = mainActivity;
        left = mLeft;
        top = mTop;
        right = mRight;
        bottom = mBottom;
        view = v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
