/*
 * Holds fixed lookup tables that turn Chinese column and filter labels into integer codes or
 * field-name strings, plus a builder for rank request parameters. Each table is a HashMap built
 * lazily on first access and shared from then on, and nothing here changes a table after it is
 * built. Many labels share one value, and two tables hold pairs in both directions so that a value
 * can be looked back up. createRankParams combines a caller's type and sort type with fixed paging
 * fields.
 */
package com.zenvora.common.service

import org.json.JSONObject

//行情板块
const val BLOCK_HS = 0

const val BLOCK_SECOND = 4   //二板


const val BLOCK_TECH = 5  //概念板块

/**
 * Kotlin's default lazy is synchronized, so each map is built only once even if two threads read
 * it first; looking up a label that is not listed returns null.
 */
object StockParamsService {
    /**
     * Maps a column label to an integer code. Every value is odd except 涨幅榜, which gives 4.
     * Synonyms share a code: 成交量 and 成交量(手) both give 7, 换手率 and 换手 both give 13, and 涨跌幅 and 跌幅榜
     * both give 3.
     */
    val rankTypeMaps: HashMap<String, Int> by lazy {
        // A HashMap built from pairs has no defined iteration order, so this table only serves
        // lookups and cannot list columns in order.
        hashMapOf(
            "最新价"      to 1,
            "涨跌幅"      to 3,
            "涨幅榜"      to 4,
            "跌幅榜"      to 3,
            "涨跌"       to 5,
            "成交量"      to 7,
            "成交量(手)"  to 7,
            "买价"      to 9,
            "卖价"      to 11,
            "换手率"     to 13,
            "换手"      to 13,
            "成交额"      to 15,
            "市盈率"      to 17,
            "市盈"       to 17,
            "最高"      to 19,
            "最低"      to 21,
            "开盘"      to 23,
            "昨收"      to 25,
            "振幅"      to 27,
            "量比"      to 29,
            "委比"      to 31,
            "均价"      to 33,
            "买量"      to 35,
            "卖量"      to 37,
            "市净率"     to 39,
            "总股本"     to 41,
            "总市值"     to 43,
            "流通股本"    to 45,
            "流通市值"    to 47,
            "5分钟涨速"  to 49,
            "涨速"     to 49,
            "主力净流入"  to 51,
            "主力占比"    to 53,
            "自选时间"    to 55,
            "自选价格"    to 57,
            "自选收益"    to 59
        )
    }

    /**
     * Maps a column label to a field-name string, with many labels sharing one name: 涨跌幅 and 今日涨跌幅
     * both give chgPct, and 最新价格 and 现价 both give currentPrice.
     */
    val blockRankTypeMaps: HashMap<String, String> by lazy {
        // When hashMapOf meets a key twice, the later pair wins. The keys repeated here (昨收价,
        // 主力净流入, 北向资金(家), 报告预测时间, 距平均价空间) carry the same value each time, so the result does not
        // change. Some keys contain a newline, as in 主力资金\n净流入, so a lookup must use the label
        // with its line break.
        hashMapOf(
            "涨跌幅" to "chgPct",
            "今日涨跌幅" to "chgPct",
            "涨跌" to "zd",
            "涨速" to "risingFaster",
            "领涨个股" to "ticker",
            "涨家数" to "upCount",
            "跌家数" to "downCount",
            "涨停家数" to "upLimitCount",
            "跌停家数" to "downLimitCount",
            "平盘家数" to "equalCount",
            "最高价" to "highPrice",
            "最低价" to "lowPrice",
            "最新价" to "lastPrice",
            "收盘价" to "closePrice",
            "最新价格" to "currentPrice",
            "5日涨幅" to "chgPct5",
            "10日涨幅" to "chgPct10",
            "20日涨幅" to "chgPct20",
            "成交量(手)" to "volume",
            "成交额" to "value",
            "换手率" to "turnoverRate",
            "昨收价" to "preClosePrice",
            "盈利能力因子" to "profitabilityFactor",
            "盈利效率因子" to "profitEfficiencyFactor",
            "风险控制因子" to "riskControlFactor",
            "股价稳定因子" to "priceStabilityFactor",
            "上涨启动因子" to "riseStartFactor",
            "趋势因子" to  "trendFactor",
            "强弱因子" to  "strengthFactor",
            "资金流因子" to  "cashFlowFactor",
            "市值因子" to  "marketFactor",
            "综合得分" to  "score",
            "所属行业" to "subordinateToTheIndustry",
            "更新时间" to "updateTime",
            "主力净流入" to "netMainInflow",
            "主力占比" to "mainProportion",
            "昨收价" to "preClosePrice",
            "股价活跃5" to "sharePriceActive5",
            "股价活跃13" to "sharePriceActive13",
            "股价活跃34" to "sharePriceActive34",
            "股价活跃55" to "sharePriceActive55",
            "信号时间" to "signalTime",
            "仓位" to "position",
            "多因子评分" to "scoreFactor",
            "现价" to "currentPrice",
            "一致预期目标价" to "targetPrice",
            "目标价空间" to "potentialPricePrpe",
            "预测年度" to "forecastYear",
            "一致预期每股收益" to "conEPS",
            "一致预期归母净利润" to "conProfit",
            "一致预期净资产" to "netAsset",
            "一致预期市净率" to "priceBookValueRatio",
            "所属券商" to "brokers",
            "报告预测时间" to "predictedTime",
            "净流入" to "fundNetBuy",
            "占比" to "holdPct",
            "股票数" to "holdNum",
            "持有数量(股)" to "holdVol",
            "持仓市值" to "marketValue",
            "持股市值(元)" to "holdMarketValue",
            "占流通股比例" to "prptFloataStock",
            "持股占比" to "prptFloataStock",
            "变动比例" to "prptChange",
            "持仓成本" to "holdCost",
            "盈亏比" to "profitLossPct",
            "持仓量" to "holdVol",
            "持仓占比" to "holdPct",
            "所属板块" to "themeName",
            "买入额" to "buyValue",
            "卖出额" to "sellValue",
            "交易总额" to "totalValue",
            "报告预测时间" to "predictedTime",
            "盈利金额" to "profitValue",
            "累计净买额" to "fundNetInflow",
            "连续增持(天)" to "conAccDay",
            "持仓股(个)" to "holdNum",
            "流通市值" to "circulationMarketValue",
            "占流通市值比" to "northAddValPrpt",
            "龙虎榜上榜(次)" to "upRankListNum",
            "机构调研(次)" to "researchNum",
            "90日机构调研(家)" to "researchPartyNum",
            "高管/股东增持(次)" to "executivesHoldingAddNum",
            "北向资金(家)" to "northFundsHoldPartyNum",
            "持仓私募(家)" to "privateFundHoldPartyNum",
            "持仓公募(家)" to "publicFundHoldPartyNum",
            "北向资金(家)" to "northFundsHoldPartyNum",
            "分析师一致性预期均价" to "targetAvgPrice",
            "分析师一致性预期空间" to "targetPriceSpace",
            "北向加仓金额" to "northAddVal",
            "昨日北向净买额" to "netNorthInflowVal",
            "高管增持金额" to "executivesHoldingAddVal",
            "90日高管增持额" to "executivesHoldingAddVal",
            "游资净买额" to "hotFundsNetBuyVol",
            "昨日游资净买额" to "hotFundsNetBuyVol",
            "股东人数减少" to "shareholderChgPct",
            "当前股东人数减少" to "shareholderChgPct",
            "公募增仓金额" to "publicFundAddVal",
            "私募增仓金额" to "privateFundAddVal",
            "季度涨幅" to "quarterChgPct",
            "增仓金额" to "changeLastPeriodCumulative",
            "增仓数量" to "changeLastPeriodAddVol",
            "增仓占比" to "changeLastPeriodCumulativePrpe",
            "总持仓金额" to "holdMarketValueCumulative",
            "持仓数量" to "holdVolCumulative",
            "持股量" to "holdVol",
            "占总股本" to "prptFloataStock",
            "总市值" to "totalMarketValue",
            "资产总值(元)" to "totalAsset",
            "股票市值(元)" to "marketValue",
            "近一年收益率" to "profitRate1Y",
            "今年以来收益率" to "returnRateYtd",
            "成立以来收益率" to "totalReturnRate",
            "近一月收益率" to "profitRate1M",
            "近三月收益率" to "profitRate3M",
            "近六月收益率" to "profitRate6M",
            "当前持仓个股" to "curQuarterHoldings",
            "当季新进个股" to "curQuarterAddHoldings",
            "平均持股时间(天)" to "averageHoldingTime",
            "股价撬动力" to "pryPower",
            "披露后30日上涨10%比例" to "riseProportion30",
            "披露后60日上涨10%比例" to "riseProportion60",
            "披露后90日上涨10%比例" to "riseProportion90",
            "最大资金量" to "maximumAmountOfMoney",
            "操作股票数" to "holdShares",
            "最高回报率" to "maximumRateOfReturn",
            "年化收益率" to "annualizedRateOfReturn",
            "浮动盈亏" to "floatingProfitAndLoss",
            "逃顶成功率" to "successRate",
            "持股最长时间(天)" to "maximumHoldingTime",
            "最新上榜日" to "latestEntryDate",
            "对比大盘" to "comparedToTheMarket",
            "总私募个数" to "privatePlacementTotal",
            "加仓私募个数" to "increasePrivatePlacementNumber",
            "新进私募个数" to "entrancePrivatePlacementNumber",
            "私募持股占比" to "privatePlacementProportion",
            "私募总投入资金" to "pritatePlacementMoneyTotal",
            "上季平均股价" to "averagePriceLastQuarter",
            "最新进场时间" to "latestEntryTime",
            "最新披露时间" to "publishTime",
            "最新调研日期" to "lastSurveyDate",
            "机构持仓占比" to "institutionHoldPrpt",
            "调研次数" to "activityNums",
            "调研家数" to "activityPartyNum",
            "公募" to "publicFund",
            "私募" to "privateFund",
            "保险" to "insurance",
            "券商" to "broker",
            "银行" to "bank",
            "海外" to "abroad",
            "个人" to "person",
            "其他" to "other",
            "资金净流入" to "netInflow",
            "主力净流入" to "netMainInflow",
            "3日主力净流入" to "netMainInflow2",
            "5日主力净流入" to "netMainInflow4",
            "10日主力净流入" to "netMainInflow9",
            "20日主力净流入" to "netMainInflow19",
            "主力资金\n净流入" to "netInflowValLongShort",
            "主力资金\n增减仓" to "holdingValChgPctLongShort",
            "主力资金\n净流入天数" to "netInflowDaysLongShort",
            "主力资金\n连续净流入天数" to "netInflowDaysContinuous",
            "敢死队资金\n净流入" to "netInflowValDareToDie",
            "敢死队资金\n增减仓" to "holdingValChgPctDareToDie",
            "敢死队资金\n净流入天数" to "netInflowDaysDareToDie",
            "机构资金\n净流入" to "netInflowValMainForce",
            "机构资金\n增减仓" to "holdingValChgPctMainForce",
            "机构资金\n净流入天数" to "netInflowDaysMainForce",
            "区间\n涨跌幅" to "chgPctPeriod",
            "区间\n换手率" to "turnoverRatePeriod",
            "区间\n日均成交额" to "turnoverValAvgPeriod",
            "预期最高价" to "maxPrice",
            "预期最低价" to "minPrice",
            "预期平均价" to "avgPrice",
            "距平均价空间" to "potentialPricePrpe",
            "近一年预测机构家数" to "orgTotal",
            "距平均价空间" to "potentialPricePrpe",
            "所属行业(Ⅰ)" to "primaryIndustryName",
            "所属行业(Ⅱ)" to "subordinateToTheIndustry",
            "龙虎榜净买额" to "leadingNetAmount",
            "龙虎榜买入额" to "leadingBuyAmount",
            "龙虎榜成交额" to "leadingTradedAmount",
            "市场总成交额" to "totalTradedAmount",
            "净买额占总成交比" to "netAmountProportion",
            "成交额占总成交比" to "tradedAmountProportion",
            "上榜后1天上涨概率" to "increaseProbability1",
            "上榜后2天上涨概率" to "increaseProbability2",
            "上榜后3天上涨概率" to "increaseProbability3",
            "上榜后5天上涨概率" to "increaseProbability5",
            "上榜后10天上涨概率" to "increaseProbability10",
            "增持力度" to "increaseStrength",
            "减持力度" to "decreaseStrength",
            "180日回报率(长线)" to "rateOfReturn180",
            "停板回报率(短线-天)" to "stopPaybackPeriod",
            "增持成本" to "toIncreaseTheCost",
            "减持成本" to "toDecreaseTheCost",
            "交易日期" to "tradeDay",
            "1日\n主力资金" to "netInflowValMainForcePct",
            "3日\n主力资金" to "netInflowValMainForcePct",
            "13日\n敢死队资金" to "netInflowValDareToDiePct"
        )
    }


    /**
     * Maps a filter key to its display label. The plain, star and top10 forms of a status share
     * one label: publicFundStatus, starPublicFundStatus and top10PublicFundStatus all give 公募增仓.
     */
    val zltjTabParams: HashMap<String, String> by lazy {
        // Keys without a Status suffix map to labels too, and several reuse a status label;
        // executivesHoldingAdd and executivesHoldingStatus both give 高管增持.
        hashMapOf(
            "publicFundStatus" to "公募增仓",
            "starPublicFundStatus" to "公募增仓",
            "top10PublicFundStatus" to "公募增仓",
            "privateFundStatus" to "私募增仓",
            "starPrivateFundStatus" to "私募增仓",
            "hotFundsStatus" to "游资买入",
            "starHotFundsStatus" to "游资买入",
            "researchPartyStatus" to "机构规模调研",
            "starResearchPartyStatus" to "机构规模调研",
            "northHoldStatus" to "北向买入",
            "targetPriceStatus" to "分析师看好",
            "executivesHoldingStatus" to "高管增持",
            "shareholderStatus" to "股东人数减少",
            "zlxc" to "主力吸筹",
            "jugz" to "机游共振",
            "northFunds" to "北向资金加仓",
            "executivesHoldingAdd" to "高管增持",
            "hotFundsNetBuy" to "游资净买",
            "partyResearch" to "机构规模调研",
            "shareholderSub" to "股东人数减少",
            "targetPrice" to "分析师看好",
            "publicFundAdd" to "公募增仓",
            "privateFund" to "私募增仓"
        )
    }
    /**
     * Pairs each status key with its star form in both directions, so looking up the result again
     * returns the starting key: publicFundStatus gives starPublicFundStatus, which gives
     * publicFundStatus. Keys not listed here, such as top10PublicFundStatus or northHoldStatus,
     * return null.
     */
    val zltjStarParams: HashMap<String, String> by lazy {
        hashMapOf(
            "publicFundStatus" to "starPublicFundStatus",
            "starPublicFundStatus" to "publicFundStatus",
            "privateFundStatus" to "starPrivateFundStatus",
            "starPrivateFundStatus" to "privateFundStatus",
            "hotFundsStatus" to "starHotFundsStatus",
            "starHotFundsStatus" to "hotFundsStatus",
            "researchPartyStatus" to "starResearchPartyStatus",
            "starResearchPartyStatus" to "researchPartyStatus"
        )
    }

    /**
     * A two-way table: the first block maps labels to codes and the second maps codes back to
     * labels. Operators round-trip directly (大于 gives gt, and gt gives 大于). Field labels come back
     * through an Op-suffixed key: 机构资金净流入天数 gives netInflowDaysMainForce, and
     * netInflowDaysMainForceOp gives the label again.
     */
    val zlqlFilterParams: HashMap<String, String> by lazy {
        // 前 maps to top with no reverse pair, and the four period and float-value labels have no
        // Op entry, so those lookups only work in one direction.
        hashMapOf(
            "大于" to "gt",
            "小于" to "lt",
            "前" to "top",
            "区间涨跌幅" to "chgPctPeriod",
            "区间日均成交金额" to "turnoverValAvgPeriod",
            "区间日换手率" to "turnoverRatePeriod",
            "流通市值" to "circulationMarketVal",
            "机构资金净流入天数" to "netInflowDaysMainForce",
            "敢死队资金净流入天数" to "netInflowDaysDareToDie",
            "主力资金净流入天数" to "netInflowDaysLongShort",
            "机构资金净流入金额" to "netInflowValMainForce",
            "敢死队资金净流入金额" to "netInflowValDareToDie",
            "主力资金净流入金额" to "netInflowValLongShort",
            "机构资金增减仓比例" to "holdingValChgPctMainForce",
            "敢死队资金增减仓比例" to "holdingValChgPctDareToDie",
            "主力资金增减仓比例" to "holdingValChgPctLongShort",

            "gt" to "大于",
            "lt" to "小于",
            "netInflowDaysMainForceOp" to  "机构资金净流入天数",
            "netInflowDaysDareToDieOp" to  "敢死队资金净流入天数",
            "netInflowDaysLongShortOp" to  "主力资金净流入天数",
            "netInflowValMainForceOp" to  "机构资金净流入金额",
            "netInflowValDareToDieOp" to  "敢死队资金净流入金额",
            "netInflowValLongShortOp" to  "主力资金净流入金额",
            "holdingValChgPctMainForceOp" to  "机构资金增减仓比例",
            "holdingValChgPctDareToDieOp" to  "敢死队资金增减仓比例",
            "holdingValChgPctLongShortOp" to  "主力资金增减仓比例",
        )
    }

    /**
     * Builds a new JSONObject on every call, so callers can add to it freely. createRankParams(3,
     * 1) gives type 3, sorttype 1, needlevel 1, num 1000 and start 1.
     */
    fun createRankParams(
        type: Int,
        sorttype: Int,
    ): JSONObject{
        return JSONObject().apply{
            put("type", type)
            put("sorttype", sorttype)
            // These three fields are the same on every call; only type and sorttype vary.
            put("needlevel",1)
            put("num",1000)
            put("start",1)
        }
    }
}
