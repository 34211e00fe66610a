package com.zenvora.chart.algorithm

/**
 * SMA
 */
object SMA {
    /**
     * @param value 当前值
     * @param preSma 前一个sma
     * @param n n日
     * @param m 权重
     */
    fun SMA(value: Float, preSma: Float, n: Int, m: Int): Float {
        // A NaN value leaves preSma unchanged.
        return if (value.isNaN()) {
            return preSma
        } else {
            // per weights preSma. With n = 3 and m = 1, the result is preSma/3 + value*2/3.
            val per = m * 1f / n
            preSma * per + value * (1 - per)
        }
    }
}
