package com.zenvora.chart.listener;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

/**
 * Touch listener of the project's charts. A long press shows the crosshair on the value under the
 * finger and puts the chart in highlight mode ({@link #isHighlight()}): while the finger stays down,
 * moves slide the crosshair instead of panning, and the charts keep their parent from intercepting.
 * When the finger lifts, highlight mode ends; with a {@link NeedDelayedCloseHighlight} set the
 * crosshair is then cleared after {@link #CLOSE_HIGHLIGHT_DELAY} ms and the callback is told.
 */
@SuppressWarnings("rawtypes")
public class CustomBarLineChartTouchListener extends BarLineChartTouchListener {

    public static final long CLOSE_HIGHLIGHT_DELAY = 2000L;

    private boolean isHighlight = false;

    private NeedDelayedCloseHighlight needDelayedCloseHighlight;

    private final Runnable closeHighlightRunnable = new Runnable() {
        @Override
        public void run() {
            closeHighlight();
            if (needDelayedCloseHighlight != null) {
                needDelayedCloseHighlight.onDelayedCloseHighlight();
            }
        }
    };

    public CustomBarLineChartTouchListener(BarLineChartBase chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setNeedDelayedCloseHighlight(NeedDelayedCloseHighlight needDelayedCloseHighlight) {
        this.needDelayedCloseHighlight = needDelayedCloseHighlight;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        mChart.removeCallbacks(closeHighlightRunnable);
        isHighlight = true;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h != null) {
            mLastHighlighted = h;
            mChart.highlightValue(h, true);
        }
        if (mChart.getParent() != null) {
            mChart.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isHighlight) {
            return super.onTouch(v, event);
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                performHighlightDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHighlight = false;
                mTouchMode = NONE;
                if (needDelayedCloseHighlight != null) {
                    mChart.postDelayed(closeHighlightRunnable, CLOSE_HIGHLIGHT_DELAY);
                }
                endAction(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Drops a pending delayed close and clears the crosshair now.
     */
    public void removeCallbacks() {
        mChart.removeCallbacks(closeHighlightRunnable);
        isHighlight = false;
        closeHighlight();
    }

    private void closeHighlight() {
        mLastHighlighted = null;
        mChart.highlightValue(null, true);
    }

    /**
     * Told when a crosshair left by a long press has been cleared after the delay, so that linked
     * charts can clear theirs.
     */
    public interface NeedDelayedCloseHighlight {
        void onDelayedCloseHighlight();
    }
}
