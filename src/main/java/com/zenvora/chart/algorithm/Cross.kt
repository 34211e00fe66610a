/*
 * Detects an upward cross: preValue 1.0, value 1.5, compareValue 1.0 gives true, while value equal
 * to compareValue gives false.
 */
package com.zenvora.chart.algorithm

object Cross {

    fun <T> cross(value: T, preValue: T, compareValue: Float, getValue: (T) -> Float): Boolean {
        return cross(getValue(value), getValue(preValue), compareValue)
    }

    fun cross(value: Float, preValue: Float, compareValue: Float): Boolean {
        return preValue <= compareValue && value > compareValue
    }
}
