/*
 * Looks back n items from index and returns X of that item, or 0 of the matching type when the
 * target index is negative.
 */
package com.zenvora.chart.algorithm

object REF {
    inline fun <T> REF(dataList: List<T>, index: Int, n: Int, X: (T) -> Float): Float {
        val tIndex = index - n
        // With index 3 and n 5, tIndex is -2 and the result is 0f; with index 7 and n 2, the item
        // at 5 is read.
        return if (tIndex < 0) 0f else {
            if (dataList.size < tIndex) 0f else dataList[tIndex].let(X)
        }
    }

    inline fun <T> REF(dataList: List<T>, index: Int, n: Int, X: (T) -> Int): Int {
        val tIndex = index - n
        return if (tIndex < 0) 0 else {
            if (dataList.size < tIndex) 0 else dataList[tIndex].let(X)
        }
    }

    inline fun <T> REF(dataList: List<T>, index: Int, n: Int, X: (T) -> Long): Long {
        val tIndex = index - n
        return if (tIndex < 0) 0L else {
            if (dataList.size < tIndex) 0L else dataList[tIndex].let(X)
        }
    }

    inline fun <T> REF(dataList: List<T>, index: Int, n: Int, X: (T) -> Double): Double {
        val tIndex = index - n
        return if (tIndex < 0) 0.0 else {
            if (dataList.size < tIndex) 0.0 else dataList[tIndex].let(X)
        }
    }
}
