package com.zenvora.http.bean

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

fun Double.unitTool(): Float {
    // Early return because log10(0) is negative infinity.
    if (this == 0.0)return 0f
    // For 345.0: order is 100, and 345/100*100 gives 345f.
    val order = 10.0.pow(floor(log10(this)).toInt()).toInt()
    return (this/order*order).toFloat()
}
