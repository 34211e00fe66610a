/*
 * Draws line data sets with a color split at a reference level. drawLinear collects the visible x
 * range into mLineBuffer and draws multi-color sets segment by segment. For single-color sets it
 * either draws all segments at once or, when differing colors are on, splits each segment at its
 * crossing with the reference price (kept in mMiddlePoint), drawing red above and green below. The
 * same pass draws an icon near the last entries and records the pixel span of a no-data region in
 * noDataBoxInfo. drawFill only clips the canvas to the band above or below the fill line, and the
 * buffers are fields reused across calls.
 */
package com.zenvora.chart.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BoxInfo;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.IconLineEntry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineRadarDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zenvora.chart.index.jgzf.FundsNumberChart;
import com.zenvora.design.ColorService;
import com.zenvora.http.bean.KlineQuote;

import java.util.HashMap;

/***
 *
 * 区分方向
 * 重写
 * */
public class AvgLineChartRenderer extends LineChartRenderer {

    /**
     * Profit and loss colors are read once when the renderer is created; segment parts above the
     * reference level use red, those below use green.
     */
    private int red = ColorService.INSTANCE.getProfitColor();
    private int green  = ColorService.INSTANCE.getLossColor();
    /**
     * Holds one (x, y) crossing with the reference level per segment; it is regrown to half of
     * mLineBuffer whenever the single-color path reallocates that buffer.
     */
    private float[] mMiddlePoint = new float[2];
    private Path topFillPath = new Path();
    private Path bottomFillPath = new Path();
    /**
     * Two-float scratch point for converting a single value to pixels, shared by icon drawing and
     * the no-data box.
     */
    private float[] mIconBuffers = new float[2];

    /**
     * Pixel x span of the no-data region, created at the first no-data start entry and kept across
     * draws; Float.MAX_VALUE in start or end marks that edge as not yet set.
     */
    public BoxInfo noDataBoxInfo;

    public AvgLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {

        int entryCount = dataSet.getEntryCount();

        final boolean isDrawSteppedEnabled = dataSet.isDrawSteppedEnabled();
        final int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        mRenderPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // Dashed lines go to the parent's offscreen bitmap canvas; all others go straight to c.
        if (dataSet.isDashedLineEnabled()) {
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }

        mXBounds.set(mChart, dataSet);

        // if drawing filled is enabled
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        // more than 1 color
        if (dataSet.getColors().size() > 1) {

            // Each segment needs up to pointsPerEntryPair*2 floats, and the buffer is reallocated
            // at twice that, for example 16 floats when stepped.
            if (mLineBuffer.length <= pointsPerEntryPair * 2) {
                mLineBuffer = new float[pointsPerEntryPair * 4];

            }

            // Draws each segment from entry j to entry j+1; at the last visible entry the end
            // repeats the start, giving a zero-length segment.
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                Entry e = dataSet.getEntryForIndex(j);

                if (e == null)
                    continue;

                mLineBuffer[0] = e.getX();
                mLineBuffer[1] = e.getY() * phaseY;

                if (j < mXBounds.max) {

                    e = dataSet.getEntryForIndex(j + 1);

                    if (e == null) break;

                    if (isDrawSteppedEnabled) {
                        mLineBuffer[2] = e.getX();
                        mLineBuffer[3] = mLineBuffer[1];
                        mLineBuffer[4] = mLineBuffer[2];
                        mLineBuffer[5] = mLineBuffer[3];
                        mLineBuffer[6] = e.getX();
                        mLineBuffer[7] = e.getY() * phaseY;
                    } else {
                        mLineBuffer[2] = e.getX();
                        mLineBuffer[3] = e.getY() * phaseY;
                    }
                } else {
                    mLineBuffer[2] = mLineBuffer[0];
                    mLineBuffer[3] = mLineBuffer[1];
                }

                trans.pointValuesToPixel(mLineBuffer);

                // Stops at the first segment whose start lies right of the content area.
                if (!mViewPortHandler.isInBoundsRight(mLineBuffer[0]))
                    break;

                // make sure the lines don't do shitty things outside bounds
                if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[2])
                        || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1])
                        && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3])))
                    continue;

                // get the color that is set for this line-segment
                mRenderPaint.setColor(dataSet.getColor(j));

                canvas.drawLines(mLineBuffer, 0, pointsPerEntryPair * 2, mRenderPaint);
            }
        } else { // only one color per dataset

            // The single-color path writes pointsPerEntryPair*2 floats per entry and allocates
            // twice that. For example, 100 unstepped entries need 400 floats, get 800, and
            // mMiddlePoint gets 400.
            if (mLineBuffer.length < Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 2) {
                mLineBuffer = new float[Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 4];
                mMiddlePoint = new float[mLineBuffer.length/2];
            }

            if (dataSet.getEntryForIndex(mXBounds.min) != null) {

                int j = mXBounds.min;
                int middleCount = 0;
                int height = 0 ;
                // height is the write cursor into mLineBuffer; each visible index adds one segment
                // from entry j-1 to entry j, with entry 0 paired with itself.
                for (j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                    Entry e = dataSet.getEntryForIndex(j == 0 ? 0 : j - 1);
                    Entry second = dataSet.getEntryForIndex(j);

                    if (e == null || second == null) continue;

                    mLineBuffer[height++] = e.getX();
                    mLineBuffer[height++] = e.getY() * phaseY;

                    if (isDrawSteppedEnabled) {

                        mLineBuffer[height++] = second.getX();
                        mLineBuffer[height++] = e.getY() * phaseY;

                        mLineBuffer[height++] = second.getX();
                        mLineBuffer[height++] = e.getY() * phaseY;
                    }

                    // For time type 5, when the previous index has a positive position in the x
                    // labels, the end repeats e, so that segment has zero length and the line
                    // shows a break there.
                    if (dataSet.getTimeDayType() == 5) {
                        int key = j == 0 ? 0 : j - 1;
                        if (dataSet.getXLabels().indexOfKey(key) > 0) {
                            mLineBuffer[height++] = e.getX();
                            mLineBuffer[height++] = e.getY() * phaseY;
                        } else {
                            mLineBuffer[height++] = second.getX();
                            mLineBuffer[height++] = second.getY() * phaseY;
                        }
                    } else {
                        mLineBuffer[height++] = second.getX();
                        mLineBuffer[height++] = second.getY() * phaseY;
                    }
                    //分时线经过昨收时计算交点，用于分段更改颜色
                    if(dataSet.isUserDiffenertColor()&&!isDrawSteppedEnabled){

                        // The reference level comes from the KlineQuote attached to the earlier
                        // entry of the pair, so entries need KlineQuote data when differing colors
                        // are on.
                        float lastClose = ((KlineQuote)e.getData()).getStockActivityEdge();
                        float x0 = e.getX();
                        float y0 = e.getY()*phaseY;
                        float x1 = second.getX();
                        float y1 = second.getY()*phaseY;
                        float refrenceY=  lastClose*phaseY;

                        //求出 refrenceY 与两个点连线的 交点
                        float x2 = x1 - (x1 - x0) * (y1 - refrenceY) / (y1 - y0);
                        // Linear interpolation on the segment: from (0,10) to (2,14) with
                        // reference 12, x2 = 2 - 2*(14-12)/(14-10) = 1. The stored y is the
                        // reference itself.
                        mMiddlePoint[middleCount++]=x2;
                        mMiddlePoint[middleCount++]=refrenceY;

                    }

                    // The icon is considered only for the last two entries, and its point is
                    // converted to pixels before drawing.
                    if ((j == entryCount - 2 || j == entryCount - 1)
                            && second instanceof IconLineEntry && ((IconLineEntry)second).getNeedDrawIcon()) {
                        mIconBuffers[0] = second.getX();
                        mIconBuffers[1] = second.getY() * phaseY;

                        trans.pointValuesToPixel(mIconBuffers);

                        drawBitmapIcon(canvas, mIconBuffers[0], mIconBuffers[1], (LineDataSet) dataSet);
                    }


                    //绘制无数据水印

                    BoxInfo noDataBoxInfo = this.noDataBoxInfo;

                    // A no-data start sets the box start only while it is still Float.MAX_VALUE,
                    // in pixels. For FundsNumberChart the bar width is added in value units before
                    // conversion.
                    if (second.isNoDataStart()) {

                        if (noDataBoxInfo == null) {
                            noDataBoxInfo = new BoxInfo();
                        }

                        if (noDataBoxInfo.getStart() == Float.MAX_VALUE) {
                            if (mChart instanceof FundsNumberChart) {
                                //资金流向图起点加上柱宽
                                mIconBuffers[0] = second.getX() + ((FundsNumberChart) mChart).getBarWidth();
                            } else {
                                mIconBuffers[0] = second.getX();
                            }

                            trans.pointValuesToPixel(mIconBuffers);
                            noDataBoxInfo.setStart( mIconBuffers[0]);
                        }

                    } else if (second.isNoDataStop()) {

                        // The end is recorded only when the stop marker falls on the last entry
                        // and no end is set yet.
                        if (j == entryCount - 1 && noDataBoxInfo != null && noDataBoxInfo.getEnd() == Float.MAX_VALUE) {
                            mIconBuffers[0] = second.getX();
                            trans.pointValuesToPixel(mIconBuffers);
                            noDataBoxInfo.setEnd(mIconBuffers[0]);
                        }

                    }
                    // Written back so that a box created in this pass stays on the field.
                    this.noDataBoxInfo = noDataBoxInfo;

                }

                if (height > 0) {
                    // Converts all written points to pixels at once. size counts the floats for
                    // every visible segment; for example, range 9 unstepped gives 10*2*2 = 40
                    // floats.
                    trans.pointValuesToPixel(mLineBuffer);
                    int size =  Math.max((mXBounds.range + 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;

                    //如果修改数据颜色的话
                    if(((LineDataSet)dataSet).isUserDiffenertColor()&&!isDrawSteppedEnabled){
                        trans.pointValuesToPixel(mMiddlePoint);
                        int fillIndex=0;
                        int MiddleIndex=0;

                        // Reads 4 floats per segment and 2 per crossing, in step with how the
                        // first loop wrote them. This is pixel space, where y grows downward, so a
                        // smaller y means above the reference line.
                        for (j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                            //获取线段两端点及昨收线交点位置
                            float start = mLineBuffer[fillIndex++];
                            float startStockActivityEdge = mLineBuffer[fillIndex++];
                            float end = mLineBuffer[fillIndex++];
                            float endStockActivityEdge = mLineBuffer[fillIndex++];
                            float middle = mMiddlePoint[MiddleIndex++];
                            float middleStockActivityEdge = mMiddlePoint[MiddleIndex++];

                            //   昨收链接点位于中间，所以红绿需要分开画
                            if(middleStockActivityEdge>startStockActivityEdge&& middleStockActivityEdge<endStockActivityEdge){
                                //画红色  从e  到  （x2,refrenceY）
                                mRenderPaint.setColor(red);
                                // The start lies above the reference on screen, so the
                                // start-to-crossing part is red and the crossing-to-end part is
                                // green.
                                canvas.drawLine(start,startStockActivityEdge,middle,middleStockActivityEdge,mRenderPaint);
                                mRenderPaint.setColor(green);
                                canvas.drawLine(middle,middleStockActivityEdge,end,endStockActivityEdge,mRenderPaint);
                            }
                            if(middleStockActivityEdge<startStockActivityEdge&& middleStockActivityEdge>endStockActivityEdge){
                                //画绿色
                                mRenderPaint.setColor(green);
                                // The mirror case: the start is below the reference, so its part
                                // is green and the part past the crossing is red.
                                canvas.drawLine(start,startStockActivityEdge,middle,middleStockActivityEdge,mRenderPaint);
                                mRenderPaint.setColor(red);
                                canvas.drawLine(middle,middleStockActivityEdge,end,endStockActivityEdge,mRenderPaint);
                            }
                            //1.  如果交点的Y值大于两端点的Y值，直接画红色
                            if(middleStockActivityEdge>=endStockActivityEdge&&middleStockActivityEdge>=startStockActivityEdge){
                                //画红色
                                mRenderPaint.setColor(red);
                                // When the crossing y is not smaller than either end, both ends
                                // are above the reference, so the whole segment is red. If all
                                // three y values are equal, the next check also matches and
                                // redraws the segment green.
                                canvas.drawLine(start,startStockActivityEdge,end,endStockActivityEdge,mRenderPaint);
                            }
                            //2.  如果交点的Y值小于两端点的Y值，直接画绿色
                            if(middleStockActivityEdge<=endStockActivityEdge&&middleStockActivityEdge<=startStockActivityEdge){
                                mRenderPaint.setColor(green);
                                canvas.drawLine(start,startStockActivityEdge,end,endStockActivityEdge,mRenderPaint);
                            }

                        }

                    }else{
                        //如果不需要改变颜色
                        mRenderPaint.setColor(dataSet.getColor());
                        // Without color splitting, all segments go out in one drawLines call.
                        canvas.drawLines(mLineBuffer, 0, size, mRenderPaint);
                    }

                }


            }


        }
        // Clears any path effect so later draws with mRenderPaint start without one.
        mRenderPaint.setPathEffect(null);
    }
    /**
     * Draws nothing itself. When fill-diff-color is on, it narrows c's clip to the band above or
     * below the fill line, so later drawing on c stays in that band; otherwise it returns at once.
     */
    @Override
    public void drawFill(Path filled, Canvas c, ILineDataSet dataSet, Transformer transformer) {
        LineRadarDataSet lineRadarDataSet = (LineRadarDataSet) dataSet;
        if (!lineRadarDataSet.isFillDiffColor()){
            return;
        }
        // fillMin is the fill line in value units. The rectangle spans from it to the chart's y
        // max (top) or y min (bottom), and from 0 to getWidth() in x, before conversion to pixels.
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        if (lineRadarDataSet.isFillTop()) {
            //中线之上的填充颜色
            topFillPath.reset();
            topFillPath.moveTo(0, mChart.getYChartMax());
            topFillPath.lineTo(0, fillMin);
            topFillPath.lineTo(mChart.getWidth(), fillMin);
            topFillPath.lineTo(mChart.getWidth(), mChart.getYChartMax());
            topFillPath.close();
            transformer.pathValueToPixel(topFillPath);
            c.clipPath(topFillPath);
        }else{
            //中线之下的填充颜色
            int save = c.save();
            bottomFillPath.reset();
            bottomFillPath.moveTo(0, mChart.getYChartMin());
            bottomFillPath.lineTo(0, fillMin);
            bottomFillPath.lineTo(mChart.getWidth(), fillMin);
            bottomFillPath.lineTo(mChart.getWidth(), mChart.getYChartMin());
            bottomFillPath.close();
            transformer.pathValueToPixel(bottomFillPath);
            c.clipPath(bottomFillPath);
            // The clip is left on c after this returns, as in the top branch, until the caller
            // restores.
        }
    }
    /**
     * Looks up the data set's icon name in its bitmap map; an empty name, a missing map or a
     * missing bitmap draws nothing.
     */
    private void drawBitmapIcon(Canvas c, float x, float y, LineDataSet lineDataSet) {
        String icon = lineDataSet.getIcon();

        if (icon == null || icon.isEmpty()) {
            return;
        }

        HashMap<String, Bitmap> icons = lineDataSet.getBitmap();

        if (icons == null) {
            return;
        }

        Bitmap iconBmp = icons.get(icon);

        if (iconBmp != null) {
            // Centers the bitmap horizontally on x, with its bottom edge on y.
            c.drawBitmap(iconBmp, x - iconBmp.getWidth() / 2.0F, y - iconBmp.getHeight(), mRenderPaint);
        }

    }
}
