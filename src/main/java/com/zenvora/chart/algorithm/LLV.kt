/*
 * Finds the lowest X over the n items ending at index; the full scan returns 0f when fewer than n
 * items precede it.
 */
package com.zenvora.chart.algorithm

object LLV {
    inline fun <T> LLV(dataList: List<T>, index: Int, n: Int, X: (T) -> Float): Float {
        val start = index - n + 1
        if (start < 0) return 0f
        var ret = dataList[start].let(X)
        for (i in start..index) {
            val t = dataList[i].let(X)
            // NaN items are skipped, and a NaN first item is replaced by the first real value
            // found.
            if (!t.isNaN() && (ret.isNaN() || t < ret)) ret = t
        }
        return ret
    }

    inline fun <T> LLV(
        dataList: List<T>, index: Int, n: Int, preHhv: Float, X: (T) -> Float
    ): Float {
        var ret = preHhv
        var start = index - n + 1
        if (start < 0) start = 0
        // This running form starts from preHhv and includes index, without skipping NaN.
        for (i in start..index) {
            val t = dataList[i].let(X)
            if (t < ret) ret = t
        }
        return ret
    }
}
