/*
 * Enumerates chart tabs, indicators, K-line periods and strategy panels, each with an integer code
 * and a Chinese display label, grouped by purpose.
 */
package com.zenvora.chart.model

/**
 * value is not unique: PERIOD_AVG_1, MA and PERIOD_1 all carry 1, NONE and PERIOD_MORE carry -1,
 * JGZF and ZSZF carry 4000, so an integer only maps back to a constant within one group.
 */
enum class TabType(val value: Int, val desc: String) {
    PERIOD_AVG_1(1, "分时"),
    PERIOD_AVG_5(5, "五日"),

    NONE(-1, ""),
    CURRENT_VOL(0, "成交量"),
    MA(1, "均线"),
    BOLL(2, "布林线"),
    HJJZ(42, "擒龙转折"),
    HJTD(43, "擒龙通道"),
    CYC(44, "成本均线"),
    ZLQLZB(45, "主力擒龙指标"),

    VOL(3, "成交量"),
    MACD(4, "MACD"),
    KDJ(5, "KDJ"),
    RSI(6, "RSI"),
    BIAS(7, "BIAS"),
    CCI(8, "CCI"),
    DMI(9, "DMI"),
    WR(10, "WR"),
    OBV(40, "OBV"),
    BRAR(41, "BRAR"),

    LRCE(16, "融资融券"),
    BXZJ(23, "沪深港通持股变化"),
    HYS(11, "股价活跃"),
    ZJS(12, "多空资金"),
    ZLZJ(14, "主力资金"),
    GSDZJ(15, "敢死队资金"),
    CMJKD(17, "筹码健康度"),
    JGZJ(32, "机构资金"),
    BYLD(35, "板域轮动指数"),
    HYLD(36, "板块轮动指数"),
    GGBY(37, "个股对板域轮动指数"),
    GGHY(38, "个股对行业轮动指数"),
    GGYZ(39, "个股对元指数轮动指数"),

    DAY_1(25, "1日累计"),
    DAY_3(26, "3日累计"),
    DAY_5(27, "5日累计"),
    DAY_10(28, "10日累计"),
    DAY_13(29, "13日累计"),
    DAY_15(30, "15日累计"),
    DAY_CUSTOM(31, "自定义"),


    PERIOD_1(1, "1分"),
    PERIOD_5(5, "5分"),
    PERIOD_15(15, "15分"),
    PERIOD_30(30, "30分"),
    PERIOD_60(60, "60分"),
    /**
     * Period codes count minutes: 1440 is one day, 10080 seven days, 43200 thirty days.
     */
    PERIOD_DAY_1(1440, "日K"),
    PERIOD_DAY_7(10080, "周K"),
    PERIOD_DAY_30(43200, "月K"),
    PERIOD_MORE(-1, "更多"),

    GDCC(46, "股东持仓"),
    MUTUAL_FUND_NUMBER(47, "公募数"),

    SCYK(48, "市场盈亏"),
    ZLXW(49, "主力行为"),

    JGZF(4000, "机构战法"),
    ZSZF(4000, "主升战法"),

    JGCW(50, "机构仓位"),
    DJGCWHC(51, "D机构仓位(活筹)"),

    ZSZF_ZJCF(4001, "资金成分"),
    ZSZF_DKJC(4002, "多空决策"),
    ZSZF_CDHJD(4003, "超跌黄金堆"),
    ZSZF_ZLNL(4004, "主力能量"),
    ZSZF_CMJZD(4005, "筹码集中度");

}
