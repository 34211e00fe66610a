/*
 * Converts sp values to pixels with the given context's scaled density, either as a float or
 * rounded to an int.
 */
@file:JvmName("DimenExpandKt")

package com.zenvora.base.utils

import android.content.Context

/**
 * 将sp转换成px
 */
fun Int.sp2pxFloat(context: Context): Float {
    return this * context.resources.displayMetrics.scaledDensity
}

fun Int.sp2pxInt(context: Context): Int {
    return (this * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
