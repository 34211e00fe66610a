/*
 * Computes an n-item moving average of X ending at index in Float, Double or BigDecimal precision;
 * each returns NaN until index + 1 reaches n, so with n 5 the first four indexes give NaN.
 */
package com.zenvora.chart.algorithm

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * MA（N日移动平均线）
 */
object MA {
    /**
     * @param n n日
     */
    fun <T> MA(dataList: List<T>, index: Int, n: Int, X: (T) -> Float): Float {
        if (index + 1 < n) return Float.NaN
        var ret = 0f
        var start = index - n + 1
        if (start < 0) start = 0
        for (i in start..index) {
            ret += dataList[i].let(X)
        }
        // Example: values 1 to 5 at indexes 0 to 4 with n 5 give 15 / 5 = 3.
        return ret / n
    }

    fun <T> MADouble(dataList: List<T>, index: Int, n: Int, X: (T) -> Float): Double {
        if (index + 1 < n) return Double.NaN
        var ret = 0.0
        var start = index - n + 1
        if (start < 0) start = 0
        for (i in start..index) {
            ret += dataList[i].let(X).toDouble()
        }
        return ret / n
    }

    fun <T> MABigDecimal(dataList: List<T>, index: Int, n: Int, X: (T) -> String?): Double {
        if (index + 1 < n) return Double.NaN
        var ret = BigDecimal.ZERO
        var start = index - n + 1
        if (start < 0) start = 0
        for (i in start..index) {
            dataList[i].let(X).let { f ->
                if (!f.isNullOrEmpty()) {
                    ret = ret.setScale(4, RoundingMode.HALF_UP)
                    ret += BigDecimal(f)
                }
            }
        }
        return ret.divide(BigDecimal(n), 4, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Adds the items from start until index, excluding index itself, onto preMa before dividing by
     * n.
     */
    inline fun <T> MA(
        dataList: List<T>, index: Int, n: Int, preMa: Float, X: (T) -> Float
    ): Float {
        if (index + 1 < n) return Float.NaN
        var ret = preMa
        var start = index - n + 1
        if (start < 0) start = 0
        for (i in start until index) {
            ret += dataList[i].let(X)
        }
        return ret / n
    }
}
