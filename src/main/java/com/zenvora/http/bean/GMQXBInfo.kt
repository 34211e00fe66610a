package com.zenvora.http.bean

/**
 * Every field except name is nullable, so a value absent from the response stays null instead of
 * becoming zero or empty.
 */
data class GMQXBInfo(
    val averageHoldingTime: Int?,      //平均持仓时间
    val category: String?,             //类型
    val curQuarterAddHoldings: Int?,   //当季增仓数
    val curQuarterHoldings: Int?,      //当季持仓数
    val managers: String?,             //管理基金
    val marketValue: Float?,           //总市值
    val name: String,                  //名称
    val profitRate1M: Float?,          //近1月收益
    val profitRate1Y: Float?,          //近1年收益
    val profitRate3M: Float?,          //近3月收益
    val profitRate6M: Float?,          //近6月收益
    val returnRateYtd: Float?,         //今年以来收益
    val star: String?,                 //星级
    val totalAsset: Float?,            //规模
    val totalReturnRate: Float?,       //总收益率
    val tradeDay: Long?                //日期
) : IRankTabList
