/*
 * Writes a formatted number into a TextView and colours it by sign. Each public overload formats
 * the absolute value through NumberFormatUtils. It also computes a sign indicator, usually the
 * value times 10000 truncated to Int. Both go to the private setValueText, which adds a plus or
 * minus sign as asked and picks one of three colours for positive, negative or zero.
 */
package com.dornevan.tools

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.R
import com.zenvora.base.utils.NumberFormatUtils
import kotlin.math.abs

object SetValueTools {

    /**
     * Because of the 10000 scaling, magnitudes below 0.0001 count as zero: 0.00005 gives 0, so the
     * text gets no sign and the zero colour.
     */
    fun setValueText(textView: TextView, number: Double, withPlusSign: Boolean) {
        setValueText(
            textView
            , NumberFormatUtils.numberFormat(abs(number)),(number * 10000).toInt()
            , withPlusSign
            , true
        )
    }

    fun setValueText(textView: TextView, number: Float, withPlusSign: Boolean) {
        setValueText(
            textView
            , NumberFormatUtils.numberFormat(abs(number)),(number * 10000).toInt()
            , withPlusSign
            , true
        )
    }

    /**
     * In the price overloads, colorValue and not number decides the colour, and no plus or minus
     * sign is ever added.
     */
    fun setPriceValueText(textView: TextView, number: Float, colorValue: Float) {
        setPriceValueText(
            textView
            , number , (colorValue * 10000).toInt()
        )
    }

    fun setPriceValueText(textView: TextView, number: Float, colorValue: Double) {
        setPriceValueText(
            textView
            , number , (colorValue * 10000).toInt()
        )
    }

    /**
     * This overload uses the Int colorValue unscaled, so a caller passing 1 gets the positive
     * colour.
     */
    fun setPriceValueText(textView: TextView, number: Float, colorValue: Int) {
        setValueText(
            textView, NumberFormatUtils.priceNumberFormat(abs(number)),colorValue
            , false, false
        )
    }


    /**
     * Here the price itself decides the colour, scaled by 10000 like the other overloads.
     */
    fun setPriceValueText(textView: TextView, number: Double) {
        setValueText(
            textView
            , NumberFormatUtils.priceNumberFormat(abs(number)),(number * 10000).toInt()
            , false, false
        )
    }

    fun setPercentageValueText(textView: TextView, number: Double, withPlusSign: Boolean) {
        setValueText(
            textView
            , NumberFormatUtils.numberToPercentage(abs(number), false),(number * 10000).toInt()
            , withPlusSign
            , true
        )
    }

    fun setPercentageValueText(textView: TextView, number: Float, withPlusSign: Boolean) {
        setValueText(
            textView
            , NumberFormatUtils.numberToPercentage(abs(number), false), (number * 10000).toInt()
            , withPlusSign
            , true
        )
    }

    /**
     * 设置文字，并按正负设置颜色
     */
    private fun setValueText(textView: TextView, numberValue: String, value: Int, addPlusSymbol: Boolean, addMinusSymbol: Boolean) {
        var content = ""
        val context = textView.context
        // The text is built from the absolute value, so a minus sign appears only when
        // addMinusSymbol is set: -1.5 through the Double overload gives value -15000 and the text
        // "-" plus the formatted 1.5.
        content = if (addPlusSymbol && value > 0) {
            "+$numberValue"
        } else if (addMinusSymbol && value < 0) {
            "-$numberValue"
        } else {
            numberValue
        }
        // The colour depends only on the sign of value, even when no sign symbol is shown, as in
        // price texts.
        if (value > 0) {
            textView.setTextColor(ContextCompat.getColor(context, R.color._FFE6353A))
        } else if (value < 0) {
            textView.setTextColor(ContextCompat.getColor(context, R.color._FF2CA93F))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color._FF323232))
        }
        textView.text = content
    }

}
