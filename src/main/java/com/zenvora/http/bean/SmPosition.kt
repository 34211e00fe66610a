/*
 * Serializable position record whose fields are mostly nullable. Two computed getters derive
 * values from raw strings: changeLastPeriods turns changeLastPeriod into a Float, and season maps
 * the month segment of expirationDate to a quarterly report label.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class SmPosition(
    val amountOfCapitalInvested: Float?,//期初至本月累计投入金额
    val belongIndustry: String?,//所属行业
    val buyTime: Long?,//买入时间
    val changeLastPeriod: String?,//较上期末净值变动金额
    val code: String,//标的代码
    val comparedToTheMarket: Float?,//跑赢大盘
    val currentTrend: String?,//当前职称
    val expirationDate: String?,//失效日期
    val floatingProfitAndLoss: Float?,//最新浮动损益
    val holdThisSharePrivatePlacementNumber: Int?,//持有本段私募产品数量
    val holdingTheNumber: String?,//持有期描述
    val holdingTime: String?,//持有时间
    val isHolding: String?,//是否持有
    val maximumRateOfReturn: Float?,//本持有期间产品最大收益率
    val name: String?,//标的简称
    val stockName: String,//私募简称
    val ownedStockMarket: String?,//上市市场
    val ownedStockName: String,//标的简称
    val ownedStockTheme: String?,//所属主题
    val pryPower: Float?,//个股记忆力
    val publishTime: Long?//揭示日期
): Serializable {
    val changeLastPeriods: Float
        get() {
            return try {
                // Both a null value (through !!) and text that cannot be parsed throw here, so the
                // catch returns 0f; for example, "abc" or null gives 0f.
                changeLastPeriod!!.toFloat()
            }catch (e: Throwable) {
                0f
            }
        }
    //季报
    val season: String
        get() {
            // 假设季度末月份
            val arrayList = expirationDate?.split("-")
            // At least three dash-separated parts are needed, so "x-06" gives "--".
            if (arrayList.isNullOrEmpty()||arrayList.size<3) return  "--"
            // The middle part must match a two-digit month exactly: "x-06-y" gives 中报, but "x-6-y"
            // gives "--".
            val month = arrayList[1]
            return when (month) {
                "03" -> "一季报"
                "06" -> "中报"
                "09" -> "三季报"
                "12" -> "年报"
                else -> "--" // 不符合季度末条件
            }
        }

}
