/*
 * Mutable box bounds in which Float.MAX_VALUE marks a side that has not been set.
 */
package com.github.mikephil.charting.data

data class BoxInfo @JvmOverloads constructor(
        var start: Float = Float.MAX_VALUE,
        var top: Float = Float.MAX_VALUE,
        var end: Float = Float.MAX_VALUE,
        var bottom: Float = Float.MAX_VALUE
) {
    /**
     * Clears only start and end; top and bottom keep their values.
     */
    fun reset() {
        start = Float.MAX_VALUE
        end = Float.MAX_VALUE
    }
}
