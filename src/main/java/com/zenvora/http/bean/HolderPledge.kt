/*
 * Mutable record of one shareholder's stock pledge: share count, prices, Long dates and pledge
 * percentages.
 */
package com.zenvora.http.bean

/**
 * Not a data class, so equals compares references; every default allows no-argument construction.
 */
class HolderPledge(
    var market: String? = null,
    var involveSum: Long = 0,/*质押股份数量*/
    var code: String? = null, /*股票代码*/
    var orgName: String? = null, /*质押机构名称*/
    var stockholder: String? = null,/*股东名称*/
    var publishDate: Long = 0,
    var statement: String? = null,
    var pledgeClosePrice: Double = 0.0,
    var thawDate: Long = 0,
    var begainDate: Long = 0,
    var isThaw: Int = 0,
    var name: String? = null,/*股票名称*/
    var accumulativePledgeShare: Double = 0.0,/*累计质押股份占持股股份比（%）*/
    var accumulativePledgeTotal: Double = 0.0/*累积质押占持股总量比（%）*/
)
