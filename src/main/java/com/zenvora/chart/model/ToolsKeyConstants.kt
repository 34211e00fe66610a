/*
 * Collects the string keys that turn toolbar tools on and off, plus three predicates that sort a
 * key into a tool family by exact, case-sensitive equality.
 */
package com.zenvora.chart.model

/**
 * 工具栏相关的启用禁用key
 * */
object ToolsKeyConstants {

    //个股轮动涨幅
    const val GGOZ = "GGOZ"

    //股价活跃
    const val GJHY = "GJHY"

    //敢死队
    const val GSDZJ = "GSD"

    //板域轮动指数
    const val BYLDZS = "BYLDZS"

    //板块轮动指数
    const val HYLDZS = "HYLDZS"

    //个股轮动涨幅-个股对板域轮动指数
    const val GGBY = "GGBY"

    //个股轮动涨幅-个股对行业轮动指数
    const val GGHY = "GGHY"

    //资金筹码 - 北向
    const val NORTH = "NORTH"

    //融资融券
    const val RZRQ = "RZRQ"

    //筹码健康度
    const val CMJKD = "CMJKD"

    //机构仓位
    const val JGCW = "JGCW"

    //活筹仓位
    const val DJGCWHC = "DJGCWHC"

    //机构资金
    const val JGZJ = "DKZJ1"

    //主力资金
    const val ZLZJ = "ZL"

    //主力行为
    const val ZLXW = "ZLXC"

    //主力擒龙指标
    const val MAIN_ZLQLZB = "ZLQLZB"

    //主力成本均线
    const val MAIN_CYC = "CYC"

    const val MAIN_MA = "MA"
    const val MAIN_BOLL = "BOLL"

    /**
     * True only for the six keys listed; any other string, including an empty one, gives false.
     */
    fun isLDZFTools(toolKey: String): Boolean {
        return toolKey == MAIN_ZLQLZB
                || toolKey == BYLDZS
                || toolKey == HYLDZS
                || toolKey == GGBY
                || toolKey == GGHY
                || toolKey == GGOZ
    }

    /**
     * Matching uses the stored text, not the constant name, so GSDZJ matches "GSD", JGZJ matches
     * "DKZJ1" and ZLXW matches "ZLXC".
     */
    fun isZLCMTools(toolKey: String): Boolean {
        return toolKey == GSDZJ
                || toolKey == ZLZJ
                || toolKey == JGZJ
                || toolKey == CMJKD
                || toolKey == GJHY
                || toolKey == ZLXW
    }

    /** 主升战法 */
    fun isZSZFTools(toolKey: String): Boolean {
        // These three keys are literals with no matching constant in this object, so they must be
        // kept in step with their senders by hand.
        return toolKey == "QLZF2"
                || toolKey == "QSGD"
                || toolKey == "QLZF"
    }
}
