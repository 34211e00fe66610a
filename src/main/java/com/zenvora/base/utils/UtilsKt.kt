/*
 * Holds small Android helpers for list replacement, local-midnight timestamps, build and channel
 * checks, resource bitmap scaling, Gson JSON-to-map parsing and chart axis sizing. They share no
 * state. Each one reads only its arguments and platform services such as the default time zone,
 * the package manager and BuildConfig.
 */
package com.zenvora.base.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvora.base.BuildConfig
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

fun <T> ArrayList<T>.replace(list: List<T>) {
    // Clears before copying, so the receiver ends with exactly list's elements in list's order.
    clear()
    addAll(list)
}

private fun createChannel(channelId: String): NotificationChannel {
    return NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
}

/**
 * 返回零点时间戳
 */
fun getZeroTimestamp(): Long {
    val timestamp = System.currentTimeMillis()
    val millis: Long = 86400000
    // This shifts by the raw offset, floors to the day start, then shifts back, ignoring DST. At
    // UTC+8, 12:00 local gives 16:00 UTC of the previous day, which is local midnight.
    val offset = TimeZone.getDefault().rawOffset
    return (timestamp + offset) / millis * millis - offset
}

/**
 * 返回零点时间戳
 */
fun getZeroTimestamp(time: Long): Long {
    val millis: Long = 86400000
    val offset = TimeZone.getDefault().rawOffset
    // Uses the same day floor as the overload above, applied to time. Long division truncates
    // toward zero, so a shifted time below zero moves up to the following boundary.
    return (time + offset) / millis * millis - offset
}

fun isDebugMode(): Boolean {
    return BuildConfig.BUILD_TYPE == "alpha"
}

fun getChannel(context: Context): String? {
    var channel: String? = ""
    try {
        val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // A missing meta-data bundle throws inside the try and, like an empty value, ends in null.
        channel = appInfo.metaData.getString("UMENG_CHANNEL")
        if (!TextUtils.isEmpty(channel)) {
            return channel
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun getBitmapByResid(resources: Resources, res: Int, size: Int): Bitmap {
    val opts = BitmapFactory.Options()
    opts.inJustDecodeBounds = true
    // This first pass only reads dimensions. Setting inDensity to the width and inTargetDensity to
    // size then makes the second decode scale the width toward size pixels: 200 wide with size 100
    // gives about 100 wide, with the height in proportion.
    BitmapFactory.decodeResource(resources, res, opts)
    opts.inJustDecodeBounds = false
    opts.inDensity = opts.outWidth
    opts.inTargetDensity = size
    return BitmapFactory.decodeResource(resources, res, opts)
}

fun parseJsonToMap(json: String): HashMap<String, Any>? {
    val type = object : TypeToken<HashMap<String, Any>>() {}.type
    try {
        // Any parse failure is swallowed and gives null. Gson maps untyped JSON numbers to Double.
        return Gson().fromJson<HashMap<String, Any>>(json, type)
    } catch (e: Exception) {
    }
    return null
}

fun parseJsonToArrayMap(json: String): ArrayMap<String, Any>? {
    val type = object : TypeToken<ArrayMap<String, Any>>() {}.type
    try {
        return Gson().fromJson<ArrayMap<String, Any>>(json, type)
    } catch (e: Exception) {
    }
    return null
}


/**
 * Picks a tick step near (max - min) / (count - 1) of the form 10, 20, 25, 50 or 100 times a power
 * of ten, then rounds max up to a multiple of it. With min 0, max 97 and count 5, the step is
 * 24.25, Intpower is 0 and postfix is 24.25. That beats the midpoint 22, so the factor is 25;
 * maxAxis 3.88 rounds up to 4, and the result is 100.
 */
fun getChartMax(min: Float, max: Float, count: Int): Float {
    // 计算每个区间的差值
    var difference = ((max - min) / (count - 1)).toDouble()
    // 10 的多少次幂
    var power = log10(difference).toFloat()
    power -= 1
    var Intpower = power.toInt()

    // 指数为负且不是整数时向下取整
    if (power < 0 && abs(power) > 1E-8) {
        Intpower -= 1
    }

    // Lowering the exponent by one keeps postfix roughly in [10, 100). For example, a step of 0.5
    // gives Intpower -2 and postfix 50.
    var postfix: Double = difference / 10.0.pow(Intpower.toDouble())
    val arr = intArrayOf(10, 20, 25, 50, 100)
    var factor = 0
    for (i in arr.size - 1 downTo 1) {
        // Int division makes the midpoints 75, 37, 22 and 15. At i = 1, a postfix of 15 or less
        // falls to 10.
        if (postfix > (arr[i] + arr[i - 1]) / 2) {
            factor = arr[i]
            break
        }
        if (i <= 1) {
            factor = 10
            break
        }
    }
    // 区间大小为 factor ✖️ 10 的 n 次幂
    difference = factor * 10.0.pow(Intpower)

    var minAxis = min / difference
    var maxAxis = max / difference

    if (minAxis < 0 && abs(
            minAxis - minAxis.toInt()
        ) > 1E-8
    ) {
        minAxis -= 1
    }
    minAxis = minAxis.toInt().toDouble()

    if (maxAxis >= 0 && abs(
            maxAxis - maxAxis.toInt()
        ) > 1E-8
    ) {
        maxAxis += 1
    }
    maxAxis = maxAxis.toInt().toDouble()
    return (difference * maxAxis).toFloat()
}
