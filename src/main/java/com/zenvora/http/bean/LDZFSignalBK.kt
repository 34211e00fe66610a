/*
 * Serializable data class pairing a nullable trade date with one nullable Boolean flag.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class LDZFSignalBK(
    val tradeDate: Long?,
    /**
     * 买入板块轮动
     */
    val bkRotationIn: Boolean?
):Serializable
