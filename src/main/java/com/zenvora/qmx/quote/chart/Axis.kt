package com.zenvora.qmx.quote.chart

/**
 * Defaults are six labels and a 5f offset on both X and Y.
 */
class Axis {

    /**
     * 要绘制的标签数
     */
    private var mLabelCount = 6

    /**
     * X offset
     */
    protected var mXOffset = 5f

    /**
     * Y offset
     */
    protected var mYOffset = 5f
}
