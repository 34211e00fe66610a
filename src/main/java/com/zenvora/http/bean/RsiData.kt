/*
 * Immutable data class holding three floats: rsi6, rsi12 and rsi24.
 */
package com.zenvora.http.bean

data class RsiData(val rsi6: Float, val rsi12: Float, val rsi24: Float)
