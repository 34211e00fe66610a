package com.github.mikephil.charting.custom;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;

import java.util.HashMap;

/**
 * A range series: entries that carry upper and lower band edges (LineRangeEntry), drawn by
 * LineRangeRenderer, with candle-like style settings and named icon bitmaps.
 */
public interface ILineRangeDateSet extends ILineScatterCandleRadarDataSet<LineRangeEntry> {

    /**
     * The gap between neighbouring bars as a fraction of one x step.
     */
    float getBarSpace();

    /**
     * The shadow width in pixels.
     */
    float getShadowWidth();

    boolean getShowCandleBar();

    int getNeutralColor();

    int getIncreasingColor();

    int getDecreasingColor();

    Paint.Style getIncreasingPaintStyle();

    Paint.Style getDecreasingPaintStyle();

    int getShadowColor();

    boolean getShadowColorSameAsCandle();

    /**
     * Icon bitmaps by name; the map is kept as given.
     */
    void setBitmap(HashMap<String, Bitmap> hashMap);

    HashMap<String, Bitmap> getBitmap();
}
