/*
 * Immutable holder of three floats, with generated equality and copy.
 */
package com.zenvora.http.bean

data class JGZFTransactionData (
    val ccjcx:Float,
    val bf:Float,
    val bg:Float
)
