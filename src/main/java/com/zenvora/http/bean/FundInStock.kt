package com.zenvora.http.bean

import com.zenvora.base.utils.round
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.pow

data class FundInStock(
    val chgPct: Double?,
    val code: String,
    val fundNetBuy: Float,
    val name: String,
    val tradeDate: Long?
) :Serializable{
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; a copy starts with
     * null.
     */
    var quote:Quote? = null

    // Net buy in units of 10^4, rounded to two decimals, always positive
    val fundNetVal = abs((fundNetBuy / 10.0.pow(4.0).toFloat()).round(2).toFloat())
}
