package com.zenvora.http.bean

/**
 *  超短竞价截图详细信息
 */
data class SMLYBInfo(
        val amountOfCapitalInvested: Float?,//投入资金
        val annualizedRateOfReturn: Float?,// 年化收益率
        val averageHoldingTime: Int?,// 平均持股天数
        val buyOrSell: String?,// 买入还是卖出
        val category: String?,// 操作类别
        val comparedToTheMarket: Float?,//跑赢大盘
        val floatingProfitAndLoss: Float?,//浮动盈亏
        val holdShares: Int?,//持股量
        val latestEntryDate: Long?,// 最新入场日期
        val maximumAmountOfMoney: Float?,//最高金额
        val maximumHoldingTime: Int?,// 最大持股天数
        val maximumRateOfReturn: Float?,// 最大收益率
        val name: String,
        val profitableStockNumber: Int?,//盈利票数
        val profitableStockProportion: Float?,//盈利票数比例
        val pryPower: Float?,//预期战力
        val riseProportion30: Float?,//上涨% 30天
        val riseProportion60: Float?,//上涨% 60天
        val riseProportion90: Float?,//上涨% 90天
        val successRate: Float?,// 胜率
        val star: String?,// 星等
        val tradeDay: Long?
) : IRankTabList
