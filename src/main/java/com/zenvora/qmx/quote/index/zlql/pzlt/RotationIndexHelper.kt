/*
 * Formats the rotation index into a TextView and picks a color resource by its sign.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.qmx.quote.R

object RotationIndexHelper {
    /**
     * Unlike the adapter's setText, the negative value itself is passed to numberFormat, so any
     * minus sign comes from that formatter. Zero gets the neutral color.
     */
    fun setValue(context:Context,textView: TextView, number: Double) {
        if (number > 0) {
            textView.text = NumberFormatUtils.numberFormat(number)
            textView.setTextColor(ContextCompat.getColor(context, R.color._FFE6353A))
        } else if (number < 0) {
            textView.text = NumberFormatUtils.numberFormat(number)
            textView.setTextColor(ContextCompat.getColor(context, R.color._FF2CA93F))
        } else {
            textView.text = NumberFormatUtils.numberFormat(number)
            textView.setTextColor(ContextCompat.getColor(context, R.color._FF323232))
        }
    }
}
