/*
 * Turns the rows of an adapter into a ViewFlipper ticker. setAdapter hooks a data set observer,
 * and both that call and every change the adapter reports run fillViews. fillViews drops all child
 * views, asks the adapter for a fresh view per row and restarts flipping only when there are two
 * or more rows. The in and out animations are built once in the constructor and move each row by
 * its own height, so the next row rises from below while the current one leaves over the top.
 */
package com.zenvora.qmx.classes.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * Shows the rows of a BaseAdapter one at a time and rolls them upward in turn, like a vertical
 * notice ticker. A single row stays still.
 */
public class VerticalScrollLayout extends ViewFlipper {

    /**
     * Milliseconds each row stays before the next one rolls in; ANIM_DURATION is the length of
     * each slide, also in milliseconds.
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private BaseAdapter adapter;

    /**
     * Changes and invalidations are handled alike: either one rebuilds every row from the
     * adapter's current contents.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height, so slide(1f, 0f) starts one full height
     * below and ends in place, and slide(0f, -1f) ends one height above.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces any earlier adapter; its rows are shown at once and again after every
     * notifyDataSetChanged().
     */
    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    private void fillViews() {
        // Flipping is stopped before the children are removed, so it never runs over a half-built
        // list; a null adapter or zero rows leaves the layout empty and still.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means the adapter makes each row view anew; no earlier child is
            // reused.
            View view = adapter.getView(i, null, this);
            addView(view);
        }
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
