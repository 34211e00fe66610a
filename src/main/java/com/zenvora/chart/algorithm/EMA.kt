package com.zenvora.chart.algorithm

/**
 * EMA（N日指数移动平均线）
 */
object EMA {
    /**
     * @param value 当期值
     * @param n n日
     * @param preEma 前一个ema
     */
    fun EMA(value: Float, n: Int, preEma: Float): Float {
        // A NaN preEma means no earlier value, so the first EMA is the value itself.
        return if (preEma.isNaN()) {
            value
        } else {
            val nf = n.toFloat()
            // With n = 12, the weights are 2/13 for value and 11/13 for preEma.
            value * 2 / (nf + 1) + preEma * (nf - 1) / (nf + 1)
        }

    }
}
