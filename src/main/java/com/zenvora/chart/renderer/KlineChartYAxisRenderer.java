/*
 * Renders a kline chart's y axis and its limit lines. In auxiliary mode the axis keeps just two
 * ticks, min and max; otherwise the library's tick computation runs and drawYLabels reports the
 * outermost drawn ticks to a registered listener before drawing labels, clamping them inside the
 * content area and appending the axis's min-value suffix when present. renderLimitLines clips and
 * styles each enabled limit line, then drawLimitLine strokes it, shortening the stroke to leave
 * room for a CustomLimitLine's label, and draws the label, either inside a filled or bordered
 * arrow-shaped box or at one of the four standard positions.
 */
package com.zenvora.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenvora.chart.interfaces.OnKlineYvalueChangeListener;

import java.util.List;

public class KlineChartYAxisRenderer extends YAxisRenderer {

    protected ChartYAxis mYAxis;
    /**
     * Receives the top and bottom tick values on each main-axis label pass; it is only set through
     * addOnYvalueListener.
     */
    private OnKlineYvalueChangeListener listener;
    /**
     *  是否为副图模式
     */
    protected boolean isAuxiliaryYaxis;

    public KlineChartYAxisRenderer(ViewPortHandler viewPortHandler, ChartYAxis yAxis, Transformer trans,boolean isAuxiliaryYaxis) {
        super(viewPortHandler, yAxis, trans);
        this.mYAxis = yAxis;
        this.isAuxiliaryYaxis = isAuxiliaryYaxis;
    }

    /**
     * 重写可以调整entries的数据
     */
    @Override
    protected void computeAxisValues(float min, float max) {
        // With min 3 and max 9 the auxiliary axis gets entries {3, 9}, whatever label count the
        // axis was configured with.
        if (isAuxiliaryYaxis) {//副图模式下只保留最小值和最大值两个刻度
            mYAxis.mEntryCount = 2;
            mYAxis.mEntries = new float[2];
            mYAxis.mEntries[0] = min;
            mYAxis.mEntries[1] = max;
        } else {
            super.computeAxisValues(min, max);
        }
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        //增加对高低的算法
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled()
                ? mYAxis.mEntryCount
                : (mYAxis.mEntryCount - 1);

        //通过监听实现对mainchat的最高最低值传递，实现对最大最小值计算的取值
        try {
            // max is the highest drawn entry (to - 1) and min the lowest (from), so disabling top
            // or bottom entries changes what is reported; any exception, including one from an
            // unset listener, is swallowed and drawing continues.
            if (!isAuxiliaryYaxis) {
                Float max = mYAxis.mEntries[to - 1];
                Float min = mYAxis.mEntries[from];
                listener.onChange(max, min);
            }
        } catch (Exception e) {

        }

        for (int i = from; i < to; i++) {
            String text = mYAxis.getFormattedLabel(i);
            int textHeight = Utils.calcTextHeight(mAxisLabelPaint, text);
            float yPos = positions[i * 2 + 1] + offset;
            // A label whose top would cross the content top is moved down to contentTop +
            // textHeight + offset; one whose lower half would cross the content bottom is pulled
            // up to sit half its height above it.
            if (yPos - textHeight < mViewPortHandler.contentTop()) {
                yPos = mViewPortHandler.contentTop() + (textHeight) + offset;
            } else if (yPos + (textHeight/2) > mViewPortHandler.contentBottom()) {
                yPos = mViewPortHandler.contentBottom() - (textHeight / 2);
            }
            // A non-null value is appended to every label as a suffix.
            String minValue = mYAxis.getMinValue();
            if (minValue != null) {
                // A "NaN" label is drawn as "0" plus the suffix, and the return ends the loop, so
                // no higher-index labels are drawn after it.
                if (text.equals("NaN")) {
                    c.drawText("0" + minValue, fixedPosition, yPos, mAxisLabelPaint);
                    return;
                }
                c.drawText(text+minValue, fixedPosition, yPos, mAxisLabelPaint);
            }else {
                c.drawText(text, fixedPosition, yPos, mAxisLabelPaint);
            }
        }
    }

    public void addOnYvalueListener(OnKlineYvalueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = mYAxis.getLimitLines();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        // The shared buffer is reused per line: x stays 0 and only the y slot gets each limit
        // value, so after pointValuesToPixel only pts[1] is used as the line's pixel y.
        float[] pts = mRenderLimitLinesBuffer;
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = mRenderLimitLines;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (!l.isEnabled())
                continue;

            // Each line saves and restores the canvas itself, so its clip does not leak to the
            // next line or the caller.
            int clipRestoreCount = c.save();
            mLimitLineClippingRect.set(mViewPortHandler.getContentRect());
            // A negative vertical inset grows the clip by the line width above and below, so a
            // line at the content edge is not cut in half.
            mLimitLineClippingRect.inset(0.f, -l.getLineWidth());
            c.clipRect(mLimitLineClippingRect);

            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());

            pts[1] = l.getLimit();

            mTrans.pointValuesToPixel(pts);

            drawLimitLine(c, l, pts, limitLinePath);
            c.restoreToCount(clipRestoreCount);
        }
    }

    private void drawLimitLine(Canvas c, LimitLine l, float[] pts, Path limitLinePath) {
        // Only a CustomLimitLine with a non-empty label has its stroke shortened; every other line
        // spans contentLeft to contentRight.
        if (l instanceof CustomLimitLine && (l.getLabel() !=null && !l.getLabel().equals(""))){
            mLimitLinePaint.setTextSize(l.getTextSize());
            float textWidth = Utils.calcTextWidth(mLimitLinePaint, l.getLabel());
            CustomLimitLine customLimitLine = (CustomLimitLine) l;
            // Gap from the edge to the label text, e.g. xOffset 0 plus 4dp of 8px gives 8.
            float reqPosOffset = l.getXOffset() + Utils.convertDpToPixel(4f);
            if (customLimitLine.isLeftPosition()) {
                if (customLimitLine.getBorderEnable() || customLimitLine.getFillEnable()) {
                    // With a box, the stroke starts past two gaps, the text and the horizontal
                    // padding: contentLeft 10, gap 8, text 40, padding 10px gives 10 + 16 + 40 +
                    // 10 = 76; without a box it starts at 10 + 8 + 40 + 1 = 59.
                    limitLinePath.moveTo(mViewPortHandler.contentLeft() + reqPosOffset*2 + textWidth + Utils.convertDpToPixel(customLimitLine.getPaddingX()), pts[1]);
                }else {
                    limitLinePath.moveTo(mViewPortHandler.contentLeft() + reqPosOffset + textWidth + 1, pts[1]);
                }
            }else {
                limitLinePath.moveTo(mViewPortHandler.contentLeft(), pts[1]);
            }
            // The right end is shortened by the same amounts mirrored from contentRight,
            // independent of the left decision.
            if (customLimitLine.isRightPosition()) {
                if (customLimitLine.getBorderEnable() || customLimitLine.getFillEnable()) {
                    limitLinePath.lineTo(mViewPortHandler.contentRight() - reqPosOffset * 2 - textWidth - Utils.convertDpToPixel(customLimitLine.getPaddingX()), pts[1]);
                } else {
                    limitLinePath.lineTo(mViewPortHandler.contentRight() - reqPosOffset - textWidth - 1, pts[1]);
                }
            } else {
                limitLinePath.lineTo(mViewPortHandler.contentRight(), pts[1]);
            }

        }else {
            limitLinePath.moveTo(mViewPortHandler.contentLeft(), pts[1]);
            limitLinePath.lineTo(mViewPortHandler.contentRight(), pts[1]);
        }

        c.drawPath(limitLinePath, mLimitLinePaint);
        // The path is reset after drawing because the caller reuses one Path across all limit
        // lines.
        limitLinePath.reset();

        String label = l.getLabel();
        // if drawing the limit-value label is enabled
        if (label != null && !label.equals("")) {

            mLimitLinePaint.setStyle(l.getTextStyle());
            mLimitLinePaint.setPathEffect(null);
            mLimitLinePaint.setColor(l.getTextColor());
            mLimitLinePaint.setTypeface(l.getTypeface());
            mLimitLinePaint.setStrokeWidth(.5f);
            mLimitLinePaint.setTextSize(l.getTextSize());

            // Holds the label's width, measured with the line's own text size.
            final float labelLineHeight = Utils.calcTextWidth(mLimitLinePaint, l.getLabel());

            // Text height, used for the label box's vertical extent and the text baselines.
            final float labelLineHeight2 = Utils.calcTextHeight(mLimitLinePaint, label);

            float xOffset = Utils.convertDpToPixel(4f) + l.getXOffset();
            // Used only by the four standard positions; it places the text one line width plus one
            // text height plus the line's yOffset away from the line.
            float yOffset = l.getLineWidth() + labelLineHeight2 + l.getYOffset();

            final LimitLine.LimitLabelPosition position = l.getLabelPosition();

            if (l instanceof CustomLimitLine) {
                CustomLimitLine customLimitLine = (CustomLimitLine) l;
                // The box spans one text height plus the vertical padding on each side of the
                // line's pixel y.
                float top = pts[1] - labelLineHeight2 - Utils.convertDpToPixel(customLimitLine.getPaddingY());
                float bottom = pts[1] + labelLineHeight2 + Utils.convertDpToPixel(customLimitLine.getPaddingY());
                if (customLimitLine.isLeftPosition()) { // 左侧
                    float left = mViewPortHandler.contentLeft() + xOffset;
                    // right is where the box's arrow tip lies on the line: past the text width
                    // plus the horizontal padding.
                    float right = left + labelLineHeight + Utils.convertDpToPixel(customLimitLine.getPaddingX());
                    mLimitLinePaint.setStrokeWidth(2);
                    //生成对应的图形
                    if (customLimitLine.getFillEnable()) {
                        mLimitLinePaint.setColor(customLimitLine.getFillColor());
                        mLimitLinePaint.setStyle(Paint.Style.FILL);
                        //填充
                        Path pathFill = new Path();
                        //Y上坐标
                        pathFill.moveTo(right, pts[1]);
                        // The fill outline runs from the tip on the line to the top edge, left to
                        // contentLeft, down, and back in at the bottom, giving an arrow pointing
                        // right.
                        pathFill.lineTo(right - (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.4f), top);
                        pathFill.lineTo(mViewPortHandler.contentLeft(), top);
                        pathFill.lineTo(mViewPortHandler.contentLeft(), bottom);
                        pathFill.lineTo(right - (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f), bottom);
                        pathFill.close();
                        c.drawPath(pathFill, mLimitLinePaint);
                    }
                    // The border is drawn only when enabled and its color differs from the fill
                    // color.
                    if (customLimitLine.getBorderEnable() && customLimitLine.getFillColor() != customLimitLine.getBorderColor()) {
                        mLimitLinePaint.setColor(customLimitLine.getBorderColor());
                        mLimitLinePaint.setStyle(Paint.Style.STROKE);
                        mLimitLinePaint.setStrokeWidth(customLimitLine.getLineWidth());
                        Path pathBorderP = new Path();
                        //Y上坐标
                        pathBorderP.moveTo(right, pts[1]);
                        pathBorderP.lineTo(right - (Utils.convertDpToPixel(customLimitLine.getPaddingX()) /1.4f), top);
                        // The border's left edge sits 2px outside contentLeft.
                        pathBorderP.lineTo(mViewPortHandler.contentLeft() - 2,  top);
                        pathBorderP.lineTo(mViewPortHandler.contentLeft() - 2, bottom);
                        pathBorderP.lineTo((right - (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f)), bottom);
                        pathBorderP.close();
                        c.drawPath(pathBorderP, mLimitLinePaint);

                    }
                    //生成对应的值
                    mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
                    mLimitLinePaint.setColor(customLimitLine.getTextColor());
                    float posX = mViewPortHandler.contentLeft() + xOffset;
                    // Left-aligned text starts at the same gap as the box and is centred on the
                    // line by half a text height, minus 2px.
                    c.drawText(label, posX, pts[1] + labelLineHeight2 / 2f - 2, mLimitLinePaint);

                } else { //右侧,计算方式相反
                    // Any CustomLimitLine not on the left uses this branch: the box hangs from
                    // contentRight with its arrow pointing left.
                    float left = mViewPortHandler.contentRight() - xOffset;
                    float right = left - labelLineHeight - Utils.convertDpToPixel(customLimitLine.getPaddingX()    );
                    // left2 is the arrow tip for an extra left-hand box, computed like right in
                    // the left branch.
                    float left2 = mViewPortHandler.contentLeft() + xOffset + labelLineHeight + Utils.convertDpToPixel(customLimitLine.getPaddingX());
                    mLimitLinePaint.setStrokeWidth(2);
                    //生成对应的图形
                    if (customLimitLine.getFillEnable()) {
                        mLimitLinePaint.setColor(customLimitLine.getFillColor());
                        mLimitLinePaint.setStyle(Paint.Style.FILL);
                        //填充
                        Path pathFill = new Path();
                        //Y上坐标
                        pathFill.moveTo(right, pts[1]);
                        pathFill.lineTo(right + (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f), top);
                        pathFill.lineTo(mViewPortHandler.contentRight(), top);
                        pathFill.lineTo(mViewPortHandler.contentRight(), bottom);
                        pathFill.lineTo(right + (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f), bottom);
                        pathFill.close();
                        c.drawPath(pathFill, mLimitLinePaint);
                        //绘制左侧
                        if (customLimitLine.isLeftRightPosition()) {
                            // The left box is added to the same path after it was drawn, so the
                            // next drawPath paints the right box again together with the left one.
                            pathFill.moveTo(left2, pts[1]);
                            pathFill.lineTo(left2 - (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.4f), top);
                            pathFill.lineTo(mViewPortHandler.contentLeft(), top);
                            pathFill.lineTo(mViewPortHandler.contentLeft(), bottom);
                            pathFill.lineTo(left2 - (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f), bottom);
                            pathFill.close();
                            c.drawPath(pathFill, mLimitLinePaint);
                        }
                    }
                    // Same rule as the left branch: the border is drawn only when enabled and its
                    // color differs from the fill.
                    if (customLimitLine.getBorderEnable() && customLimitLine.getFillColor() != customLimitLine.getBorderColor()) {
                        mLimitLinePaint.setColor(customLimitLine.getBorderColor());
                        mLimitLinePaint.setStyle(Paint.Style.STROKE);
                        Path pathBorderP = new Path();
                        //Y上坐标
                        pathBorderP.moveTo(right, pts[1]);
                        pathBorderP.lineTo(right + (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f), top);
                        pathBorderP.lineTo(mViewPortHandler.contentRight(), top);
                        pathBorderP.lineTo(mViewPortHandler.contentRight(), bottom);
                        pathBorderP.lineTo(right + (Utils.convertDpToPixel(customLimitLine.getPaddingX()) / 1.2f), bottom);
                        pathBorderP.close();
                        c.drawPath(pathBorderP, mLimitLinePaint);

                    }
                    //绘制文字
                    mLimitLinePaint.setColor(customLimitLine.getTextColor());
                    mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    float posX = mViewPortHandler.contentRight() - xOffset;
                    c.drawText(label, posX, pts[1] + labelLineHeight2 / 2f, mLimitLinePaint);
                    // When both sides are labelled, the left text comes from getLeftLabel and is
                    // centred 30px past the left gap.
                    if (customLimitLine.isLeftRightPosition()) { //绘制左侧的文字
                        mLimitLinePaint.setTextAlign(Paint.Align.CENTER);
                        c.drawText(customLimitLine.getLeftLabel(), mViewPortHandler.contentLeft() + xOffset + 30, pts[1] + labelLineHeight2 / 2f - 2, mLimitLinePaint);
                    }
                }
            } else if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {
                // The four standard positions follow: the top variants put the text above the line
                // and the bottom variants below it.
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                float xPos = mViewPortHandler.contentRight() - xOffset;
                c.drawText(label, xPos, pts[1] - yOffset + labelLineHeight2, mLimitLinePaint);
            } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                float xPos = mViewPortHandler.contentRight() - xOffset;
                c.drawText(label, xPos, pts[1] + yOffset, mLimitLinePaint);
            } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {
                mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
                float xPos = mViewPortHandler.contentLeft() + xOffset;
                c.drawText(label, xPos, pts[1] - yOffset + labelLineHeight2, mLimitLinePaint);
            } else {
                mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
                // The remaining position is measured from the viewport's left offset rather than
                // contentLeft.
                float xPos = mViewPortHandler.offsetLeft() + xOffset;
                c.drawText(label, xPos, pts[1] + yOffset, mLimitLinePaint);
            }
        }
    }
}
