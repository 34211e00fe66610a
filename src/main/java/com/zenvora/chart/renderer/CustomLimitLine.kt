/*
 * A limit line whose value comes from openlimit instead of the constructor's 0, with extra fields
 * for fill, border, padding and a left label, and helpers telling which side the label sits on.
 */
package com.zenvora.chart.renderer

import android.graphics.Color
import com.github.mikephil.charting.components.LimitLine

class CustomLimitLine : LimitLine(0f) {

    var fillEnable = true
    var borderEnable = false
    var borderColor: Int = Color.BLACK
    var fillColor: Int = Color.BLACK
    var paddingX = 10f
    var paddingY = 0f
    var leftLabel = ""
    var isLeftRightPosition = false
    var openlimit = 0f
    fun isLeftPosition(): Boolean {
        return labelPosition == LimitLabelPosition.LEFT_TOP || labelPosition == LimitLabelPosition.LEFT_BOTTOM
    }

    fun isRightPosition(): Boolean {
        return (labelPosition == LimitLabelPosition.RIGHT_TOP
                || labelPosition == LimitLabelPosition.RIGHT_BOTTOM)
    }


    /**
     * Because the value is read from openlimit, the limit must be set through that field.
     */
    override fun getLimit(): Float {
        return openlimit
    }
}
