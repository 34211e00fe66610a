/*
 * Flow layout: onMeasure places children left to right with a 5 px gap, starting a new row when a
 * child would pass the right padding edge unless single-line mode is on, and stores each child's
 * box in a map that onLayout then applies. The measured height is the bottom of the last child.
 */
package com.zenvora.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class MyLinearLayout extends LinearLayout {

    /**
     * Keyed by child view; onLayout skips any child that has no entry from a measure pass.
     */
    Hashtable map = new Hashtable();

    int mLeft, mTop, mRight, mBottom;

    private class Position {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * When true, wrapping is turned off and all children stay on one row.
     */
    private boolean isSignLine = false;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, int static_id, int n) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        //循环设置子元素的位置
        final int count = getChildCount();
        //计算每个子元素的left，top，right，bottom位置
        int lineWidth = 0;
        int start = 0;
        int high = 0;
        mTop = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its own preferred size
            // regardless of this layout's width.
            child.measure(0, 0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            lineWidth += w;
            Position position = new Position();
            // Left edge from the widths of the earlier children on this row, e.g. left padding 10
            // and widths 100 and 80 put the third child at 10 + 105 + 85 = 200.
            mLeft = getPosition(i - start, i);
            mRight = mLeft + child.getMeasuredWidth();
            //当累计宽度大于等于控件的宽度时，换行,当前元素前面的flowlayout等高，所以使用他们的高度
            if (!isSignLine && mRight > specWidth - getPaddingRight() && i > 0) {
                mLeft = getPaddingLeft();
                mRight = mLeft + child.getMeasuredWidth();
                mTop = high + h;
                start = i;
                lineWidth = w; //要记录当前的元素的宽~~
            }
            mBottom = mTop + child.getMeasuredHeight();
            high = mTop;
            position.left = mLeft;
            position.top = mTop;
            position.right = mRight;
            position.bottom = mBottom;
            map.put(child, position);
        }
        // Width is the full spec size; height is the last child's bottom, which keeps its previous
        // value when there are no children.
        setMeasuredDimension(specWidth, mBottom);
    }

    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //循环设置子元素的位置
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Position position = (Position) map.get(child);
            if (position != null) {
                child.layout(position.left, position.top, position.right, position.bottom);
            }
        }
    }

    //定义当前的控件在当前的行的位置
    public int getPosition(int child, int pos) {
        // Recurses once per earlier child in the row, adding each child's width plus the 5 px gap.
        if (child > 0) {
            View view = getChildAt(pos - 1);
            return getPosition(child - 1, pos - 1) + view.getMeasuredWidth() + 5;
        }
        //回到第一个位置
        return getPaddingLeft();
    }

    public boolean isSignLine() {
        return isSignLine;
    }

    public void setSignLine(boolean isSignLine) {
        this.isSignLine = isSignLine;
    }
}
