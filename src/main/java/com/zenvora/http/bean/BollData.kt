package com.zenvora.http.bean

/**
 * All three values are required non-null Floats with no defaults.
 */
data class BollData(
    val up: Float,   //up线上的值
    val mid: Float,  //中间线上的值
    val down: Float, //down线上的值
)
