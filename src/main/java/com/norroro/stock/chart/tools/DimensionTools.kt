package com.norroro.stock.chart.tools

import android.content.Context

/**
 * 长度转换
 */

/** 将dp/dip 转成 px   */
fun Int.dp2px(context: Context): Float {
    val density = context.resources.displayMetrics.density
    return this * density
}

fun Float.dp2px(context: Context): Float {
    val density = context.resources.displayMetrics.density
    return this * density
}

/** 将sp 转成 px   */
fun Int.sp2px(context: Context): Float {
    // As in the Float version, nothing is added: 12 sp at scaledDensity 2 gives 24.
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    return this * scaledDensity
}

fun Float.sp2px(context: Context): Float {
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    return this * scaledDensity
}

/**
 * 将px 转成 dp/dip
 */
fun Int.px2dp(context: Context): Float {
    val density = context.resources.displayMetrics.density
    // The 0.5 is added before dividing: 10 px at density 2 gives 5.25 dp.
    return (this + 0.5f) / density
}

fun Float.px2dp(context: Context): Float {
    val density = context.resources.displayMetrics.density
    return (this + 0.5f) / density
}

/**
 * 将 px 转成 sp
 */
fun Float.px2sp(context: Context): Float {
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    return (this + 0.5f) / scaledDensity
}
