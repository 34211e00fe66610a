/*
 * Finds the highest X over the n items ending at index; with index 2 and n 5, start is -2, so the
 * full scan returns 0f.
 */
package com.zenvora.chart.algorithm

object HHV {
    inline fun <T> HHV(dataList: List<T>, index: Int, n: Int, X: (T) -> Float): Float {
        val start = index - n + 1
        if (start < 0) return 0f
        var ret = dataList[start].let(X)
        for (i in start..index) {
            val t = dataList[i].let(X)
            if (t > ret) ret = t
        }
        return ret
    }

    inline fun <T> HHV(
        dataList: List<T>, index: Int, n: Int, preHhv: Float, X: (T) -> Float
    ): Float {
        var ret = preHhv
        var start = index - n + 1
        if (start < 0) start = 0
        // This running form starts from preHhv and scans start until index, so the item at index
        // is not compared.
        for (i in start until index) {
            val t = dataList[i].let(X)
            if (!t.isNaN() && t > ret) ret = t
        }
        return ret
    }
}
