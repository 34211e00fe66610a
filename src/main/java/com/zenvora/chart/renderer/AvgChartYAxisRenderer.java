/*
 * Renders the left or right y axis of an average-line chart. After the base renderer computes tick
 * values, left-axis ticks are rounded to two decimals. Each label is then drawn clamped inside the
 * content area, either with a suffix from the axis's getMinValue() or colored by whether it sits
 * above, at or below the middle tick.
 */
package com.zenvora.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenvora.chart.config.ThemeConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/******
 *
 * 均线图的yaxis 渲染器
 * 刻度值保留小数点后2位
 * */
public class AvgChartYAxisRenderer extends YAxisRenderer {
    /**
     * Kept as the ChartYAxis subtype so the label entry flags and getMinValue() can be called
     * without casts.
     */
    protected ChartYAxis mYAxis;
    private boolean isRightAxis;


    /**
     * isRightAxis decides whether computeAxisValues rounds the ticks; the right axis keeps the
     * base values.
     */
    public AvgChartYAxisRenderer(ViewPortHandler viewPortHandler,ChartYAxis yAxis, Transformer trans,boolean isRightAxis) {
        super(viewPortHandler,yAxis, trans);
        this.mYAxis = yAxis;
        this.isRightAxis = isRightAxis;
    }
    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        if (isRightAxis) {
            // 右轴不处理
            return;
        }
        int labelCount = mYAxis.mEntries.length;

        if(mYAxis.mEntries.length == 0){
            return;
        }
        //刻度值保留小数点后2位
        for(int i = 0 ; i < labelCount;i++){
            // Rounds by formatting and parsing back. For example, 12.3456 becomes "12.35" and then
            // 12.35f.
            mYAxis.mEntries[i] = Float.parseFloat(getPrecisionFormat().format(mYAxis.mEntries[i]));
        }
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // Bottom and top labels are dropped unless the axis enables them, so with 5 entries and
        // both disabled only indices 1 to 3 are drawn.
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : (mYAxis.mEntryCount - 1);

        // draw
        for (int i = from; i < to; i++) {
            String text = mYAxis.getFormattedLabel(i);
            int textHeight = Utils.calcTextHeight(mAxisLabelPaint, text);
            // positions holds x,y pairs, so the y of tick i is at index i*2+1.
            float y = positions[i * 2 + 1] + offset;
            // Pushes a label down if its top would cross contentTop, or up if its lower half would
            // pass contentBottom.
            if (y - textHeight<mViewPortHandler.contentTop()) {
                y = mViewPortHandler.contentTop() + textHeight + offset;
            }else if(y+textHeight/2>mViewPortHandler.contentBottom()){
                y = mViewPortHandler.contentBottom() - textHeight / 2;
            }
          String minValue = mYAxis.getMinValue();
          if (minValue!=null){
              if (text.equals("NaN")) {
                  // A NaN label is shown as 0 plus the suffix, and returning here skips every
                  // later label in this pass.
                  c.drawText("0"+minValue, fixedPosition , y , mAxisLabelPaint);
                  return;
              }else {
                  c.drawText(text+minValue, fixedPosition, y  , mAxisLabelPaint);
              }
          }else{
              // With 5 entries the middle index is 2: labels 3 and 4 take the increasing color, 2
              // the equal color, and 0 and 1 the decreasing color. The paint keeps the last color
              // set.
              if (i>(mYAxis.mEntryCount/2)){
                  mAxisLabelPaint.setColor(ThemeConfig.themeConfig.kline.candle_increasing_color);
              }else if (i == (mYAxis.mEntryCount/2)){
                  mAxisLabelPaint.setColor(ThemeConfig.themeConfig.common.eq_color);
              }
              else {
                  mAxisLabelPaint.setColor(ThemeConfig.themeConfig.kline.candle_decreasing_color);
              }
              c.drawText(text, fixedPosition , y , mAxisLabelPaint);
          }
        }
    }
    private DecimalFormat getPrecisionFormat() {
        // A new formatter on each call; Locale.US keeps '.' as the separator so Float.parseFloat
        // accepts the text.
        return new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

}
