// Stand-in for MPAndroidChart's ChartAnimator (com.github.mikephil.charting.animation), holding only what the project calls.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * The animation phases renderers scale values by; 1 means fully shown. Nothing animates them here.
 */
public class ChartAnimator {

    private final AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }
}
