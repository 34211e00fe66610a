/*
 * Picks b when the condition holds and c otherwise, for Float or Int.
 */
package com.zenvora.chart.algorithm

object IF {

    fun IF(a: Boolean, b: Float, c: Float): Float {
        return if (a) b else c
    }

    fun IF(a: Boolean, b: Int, c: Int): Int {
        return if (a) b else c
    }
}
