/*
 * Picks a color resource by the sign of a number, with one color for positive, another for
 * negative and a third for zero; the Int and Double overloads share this mapping.
 */
package com.dornevan.color

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenvora.base.R

object QmxColorCompat {
    fun getValueColor(context: Context, value: Int): Int {
        return when {
            value > 0 -> ContextCompat.getColor(context, R.color._FFE6353A)
            value < 0 -> ContextCompat.getColor(context, R.color._FF2CA93F)
            else -> ContextCompat.getColor(context, R.color._FF323232)
        }
    }
    fun getValueColor(context: Context, value: Double): Int {
        // A Double NaN fails both comparisons and falls to the zero color.
        return when {
            value > 0 -> ContextCompat.getColor(context, R.color._FFE6353A)
            value < 0 -> ContextCompat.getColor(context, R.color._FF2CA93F)
            else -> ContextCompat.getColor(context, R.color._FF323232)
        }
    }
}
