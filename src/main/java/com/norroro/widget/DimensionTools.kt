package com.norroro.widget

import android.content.Context

/**
 * 单位为dp 变为px
 */
fun Int.dp2px(context: Context): Float = (this * context.resources.displayMetrics.density)

/**
 * 单位为dp 变为px
 */
fun Int.dp2pxInt(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()


/**
 * 单位为dp 变为px
 */
fun Float.dp2px(context: Context): Float = (this * context.resources.displayMetrics.density)


/**
 *  单位为sp 变为px
 */
fun Int.sp2px(context: Context): Float = this * context.resources.displayMetrics.scaledDensity

/**
 *  单位为sp 变为px
 */

fun Float.sp2px(context: Context): Float = this * context.resources.displayMetrics.scaledDensity
/**
 * 单位为px 变为dp
 */
fun Int.px2dp(context: Context): Float = (this + 0.5f) / context.resources.displayMetrics.density

/**
 * 单位为px 变为dp
 */
fun Float.px2dp(context: Context): Float = (this + 0.5f) / context.resources.displayMetrics.density


/**
 *  单位为px 变为sp
 */
fun Float.px2sp(context: Context): Float = (this + 0.5f) / context.resources.displayMetrics.scaledDensity

/**
 * 单位为dp 变为px，dp 作为第一个参数传入
 */
@JvmName("dp2pxOf")
fun dp2px(dp: Int, context: Context): Float = dp.dp2px(context)

/**
 *  单位为sp 变为px，sp 作为第一个参数传入
 */
@JvmName("sp2pxOf")
fun sp2px(sp: Int, context: Context): Float = sp.sp2px(context)
