/*
 * Serializable data class holding a nullable Long tradeDate and twelve nullable Int signal fields,
 * mostly buy-side rotation values plus a buy and sell environment pair.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class LDZFSignal(
    val tradeDate: Long?,
    /**
     * 买入板块轮动
     */
    val bkRotationIn: Int?,
    /**
     * 买入板块轮动
     */
    val bkRoutationIn: Int?,
    /**
     * 买入板块轮动
     */
    val byRotationIn: Int?,
    /**
     * 买入板块轮动
     */
    val byRoutationIn: Int?,
    /**
     * 买入环境
     */
    val chanceIn: Int?,
    /**
     * 卖出环境
     */
    val chanceOut: Int?,
    /**
     * 买入正股轮动机会
     */
    val stockBkRotationChanceIn: Int?,
    /**
     * 买入正股轮动
     */
    val stockBkRotationIn: Int?,
    /**
     * 买入正股轮动机会
     */
    val stockByRotationChanceIn: Int?,
    /**
     * 买入正股轮动
     */
    val stockByRotationIn: Int?,
    /**
     * 买入正股轮动机会
     */
    val stockMetaRotationChanceIn: Int?,
    /**
     * 买入正股轮动
     */
    val stockMetaRotationIn: Int?,
):Serializable{
    /**
     * Because icons sits in the body, data-class equals, hashCode, toString and copy ignore it,
     * and copy() yields null icons.
     */
    var icons: String? = null
}
