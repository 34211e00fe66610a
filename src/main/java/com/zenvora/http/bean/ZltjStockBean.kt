/*
 * Holds one stock's record for ranking lists: only code and name are non-null, and every other
 * metric is nullable, so callers must handle missing values. As a data class, its constructor
 * properties drive equals, hashCode, copy and toString, and it can be passed anywhere an
 * IRankTabList is expected.
 */
package com.zenvora.http.bean

/**
 * 个股信息
 */
data class ZltjStockBean(
    val chgPct: Double?,

    //流通市值
    val circulationMarketValue: Double?,
    val cmfbType: String?,

    //股票代码
    val code: String,

    //现价
    val currentPrice: Float?,

    //董监高增持家数
    val executivesHoldingAddNum: Int?,

    //董监高增持
    val executivesHoldingAddVal: Float?,
    val executivesHoldingAddValPrpt: Float?,
    val goodStock: String?,

    //热钱净买入
    val hotFundsNetBuyVol: Float?,
    val hotFundsNetBuyVolPrpt: Float?,
    val hotFundsResonanceDate: String?,
    val hotFundsResonanceNum: Int?,

    //主力增仓数
    val mainAccumulateNum: Int?,
    val mainAccumulateNumDate: String?,

    //股票名称
    val name: String,

    //北向资金增持
    val northAddVal: Float?,
    val northAddValPrpt: Float?,

    //持仓北向资金家数
    val northFundsHoldPartyNum: Int?,

    //私募增持
    val privateFundAddVal: Float?,
    val privateFundAddValPrpt: Float?,

    //持仓私募家数
    val privateFundHoldPartyNum: Int?,

    //公募增持
    val publicFundAddVal: Float?,
    val publicFundAddValPrpt: Float?,

    //持仓公募家数
    val publicFundHoldPartyNum: Int?,

    //调研家数
    val researchNum: Int?,

    //二级行业名称
    val secondaryIndustryName: String?,

    //股东变化
    val shareholderChg: Int?,
    val shareholderChgPct: Float?,

    //最近交易日期
    val syktLastTradeDate: Long?,
    val syktLastTradeSign: String?,
    val targetAvgPrice: Float?,
    val targetPriceSpace: Float?,
    val turnoverVal: Float?,
    val upRankListNum: Int?,

    //北向资金净流入
    val netNorthInflowVal: Float?,
    val researchPartyNum: Int?,

    //二级行业代码
    val secondaryIndustryId: String?,
    val syktTradeSign: String?
) : IRankTabList {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy: two beans
     * that differ only in quote compare equal, and a copy starts with null here. It is mutable and
     * stays null until set.
     */
    var quote: Quote? = null
}
