// Stand-in for MPAndroidChart's CombinedChartRenderer (com.github.mikephil.charting.renderer), holding only what the project calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one sub-renderer per kind of data the combined chart has, in the chart's draw order, and
 * passes every step to them; each gets only the highlights of its own sub-data.
 * <p>
 * Line, bar and line-range data are drawn by the project's renderers (AvgLineChartRenderer,
 * CustomBarChartRenderer, LineRangeRenderer), which the project's charts look up among the
 * sub-renderers. They are found by name so that this renderer does not depend on them; when one
 * is not in the build the plain renderer is used instead (none for line ranges).
 */
public class CombinedChartRenderer extends DataRenderer {

    private static final String LINE_RENDERER = "com.zenvora.chart.renderer.AvgLineChartRenderer";
    private static final String BAR_RENDERER = "com.zenvora.chart.renderer.CustomBarChartRenderer";
    private static final String LINE_RANGE_RENDERER = "com.github.mikephil.charting.renderer.LineRangeRenderer";

    protected List<DataRenderer> mRenderers = new ArrayList<>(5);
    protected WeakReference<Chart> mChart;
    protected List<Highlight> mHighlightBuffer = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = new WeakReference<>(chart);
        createRenderers();
    }

    /**
     * Rebuilds the sub-renderers for the data the chart now has.
     */
    public void createRenderers() {
        mRenderers.clear();
        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null) {
            return;
        }
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null) {
                        DataRenderer bar = createByName(BAR_RENDERER, chart);
                        mRenderers.add(bar != null ? bar : new BarChartRenderer(chart, mAnimator, mViewPortHandler));
                    }
                    break;
                case LINE:
                    if (chart.getLineData() != null) {
                        DataRenderer line = createByName(LINE_RENDERER, chart);
                        mRenderers.add(line != null ? line : new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                    }
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null) {
                        mRenderers.add(new CandleStickChartRenderer(chart, mAnimator, mViewPortHandler));
                    }
                    break;
                case LINE_RANGE:
                    if (chart.getLineRangeData() != null) {
                        DataRenderer lineRange = createByName(LINE_RANGE_RENDERER, chart);
                        if (lineRange != null) {
                            mRenderers.add(lineRange);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A renderer of the named class built with (chart, animator, viewPortHandler), or null when
     * the class is not available.
     */
    private DataRenderer createByName(String className, CombinedChart chart) {
        try {
            Class<?> type = Class.forName(className);
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 3 && params[0].isInstance(chart)
                        && params[1] == ChartAnimator.class && params[2] == ViewPortHandler.class) {
                    return (DataRenderer) constructor.newInstance(chart, mAnimator, mViewPortHandler);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
        return null;
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers) {
            renderer.initBuffers();
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawExtras(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        Chart chart = mChart.get();
        if (chart == null) {
            return;
        }
        CombinedData combinedData = (CombinedData) chart.getData();
        for (DataRenderer renderer : mRenderers) {
            ChartData data = dataOf(renderer, (CombinedChart) chart);
            int dataIndex = data == null ? -1 : combinedData.getAllData().indexOf(data);
            mHighlightBuffer.clear();
            for (Highlight h : indices) {
                if (h.getDataIndex() == dataIndex || h.getDataIndex() == -1) {
                    mHighlightBuffer.add(h);
                }
            }
            renderer.drawHighlighted(c, mHighlightBuffer.toArray(new Highlight[0]));
        }
    }

    private static ChartData dataOf(DataRenderer renderer, CombinedChart chart) {
        if (renderer instanceof BarChartRenderer) {
            return chart.getBarData();
        } else if (renderer instanceof LineChartRenderer) {
            return chart.getLineData();
        } else if (renderer instanceof CandleStickChartRenderer) {
            return chart.getCandleData();
        } else if (renderer.getClass().getName().equals(LINE_RANGE_RENDERER)) {
            return chart.getLineRangeData();
        }
        return null;
    }

    public DataRenderer getSubRenderer(int index) {
        if (index >= mRenderers.size() || index < 0) {
            return null;
        }
        return mRenderers.get(index);
    }

    public List<DataRenderer> getSubRenderers() {
        return mRenderers;
    }

    public void setSubRenderers(List<DataRenderer> renderers) {
        this.mRenderers = renderers;
    }
}
