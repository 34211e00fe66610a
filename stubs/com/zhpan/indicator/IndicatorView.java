// Stand-in for zhpan viewpagerindicator (not served): a page indicator for a ViewPager2 drawn as a row of sliders.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Draws one rounded slider per page, the current one in the checked colour. The slide mode and the
 * indicator style are kept but every style is drawn the same way.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int normalColor = 0xFFCCCCCC;
    private int checkedColor = 0xFF333333;
    private float sliderWidth;
    private float sliderHeight;
    private float sliderGap;
    private int slideMode;
    private int indicatorStyle;
    private int pageSize;
    private int currentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        sliderWidth = 8 * density;
        sliderHeight = 8 * density;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public IndicatorView setSliderWidth(float sliderWidth) {
        this.sliderWidth = sliderWidth;
        return this;
    }

    public IndicatorView setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        return this;
    }

    public IndicatorView setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
        return this;
    }

    /**
     * The slide mode is only stored here. The library uses it to animate the slider between pages,
     * while this stub redraws only when a page is selected.
     */
    public IndicatorView setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        return this;
    }

    /**
     * The style is only stored here, and onDraw draws every slider as a rounded rectangle. The
     * library draws circles, dashes or rounded rectangles according to this style.
     */
    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    /** Follows the pager's page count and current page from now on. */
    public void setupWithViewPager(final ViewPager2 viewPager) {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        pageSize = adapter != null ? adapter.getItemCount() : 0;
        currentPosition = viewPager.getCurrentItem();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    pageSize = adapter.getItemCount();
                    requestLayout();
                    invalidate();
                }
            });
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageSize * sliderWidth + Math.max(0, pageSize - 1) * sliderGap);
        int height = (int) Math.ceil(sliderHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = sliderHeight / 2;
        for (int i = 0; i < pageSize; i++) {
            float left = i * (sliderWidth + sliderGap);
            rect.set(left, 0, left + sliderWidth, sliderHeight);
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
