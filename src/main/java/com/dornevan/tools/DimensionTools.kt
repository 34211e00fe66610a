/*
 * Converts between dp, sp and pixels with the context's density or scaledDensity.
 */
package com.dornevan.tools

import android.content.Context

fun Int.dp2px(context: Context): Float {
    var scale = context.resources.displayMetrics.density
    return (this * scale)
}

fun Int.dp2pxInt(context: Context): Int {
    // Adding 0.5 before truncating rounds positive values: 3 dp at density 2.75 is 8.25, plus 0.5
    // gives 8.75, which truncates to 8.
    return (dp2px(context) + 0.5f).toInt()
}

fun Float.dp2px(context: Context): Float {
    var scale = context.resources.displayMetrics.density
    return (this * scale)
}

fun Float.dp2pxInt(context: Context): Int {
    return (dp2px(context) + 0.5f).toInt()
}

fun Int.sp2px(context: Context): Float {
    val fontScale = context.resources.displayMetrics.scaledDensity
    // As in Float.sp2px, nothing is added and the result stays a Float: 10 at scaledDensity 2.0
    // gives 20.0.
    return (this * fontScale)
}

fun Float.sp2px(context: Context): Float {
    val fontScale = context.resources.displayMetrics.scaledDensity
    return (this * fontScale)
}


fun Int.px2dp(context: Context): Float {
    val scale = context.resources.displayMetrics.density
    // The 0.5 is added to the pixels before dividing, so the result is not rounded: 100 px at
    // density 2.0 gives 50.25.
    return ((this + 0.5f) / scale)
}

fun Float.px2dp(context: Context): Float {
    val scale = context.resources.displayMetrics.density
    return ((this + 0.5f) / scale)
}

fun Float.px2sp(context: Context): Float {
    val fontScale = context.resources.displayMetrics.scaledDensity
    // Like px2dp, this adds 0.5 before dividing by scaledDensity: 30 px at 2.0 gives 15.25.
    return ((this + 0.5f) / fontScale)
}
