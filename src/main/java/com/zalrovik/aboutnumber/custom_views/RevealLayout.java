package com.zalrovik.aboutnumber.custom_views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.codetail.animation.ViewAnimationUtils;

/**
 * A layout that appears as a growing circle. The calendar plugin reveals it from the centre of its
 * add-event button before opening the event screen.
 */
public class RevealLayout extends FrameLayout {

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reveals the layout from the screen point (x, y) until the circle covers all of it. */
    public void show(int x, int y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int centerX = x - location[0];
        int centerY = y - location[1];
        float radius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX), Math.max(centerY, getHeight() - centerY));
        Animator reveal = ViewAnimationUtils.createCircularReveal(this, centerX, centerY, 0, radius);
        reveal.setDuration(600);
        reveal.start();
    }
}
