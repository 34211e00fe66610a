/*
 * Decides which tab types can be switched on the main chart and on the auxiliary chart.
 */
package com.zenvora.chart.model

object TabTypeTools {

    //主线是否能切换
    fun mainCanSwitch(tabType: TabType): Boolean {
        return tabType != TabType.ZLQLZB
                && tabType != TabType.JGZF
                && tabType != TabType.ZSZF
    }


    //副图是否能切换
    fun auxiliaryCanSwitch(tabType: TabType): Boolean {
        // Returns false only for these six constants; every other tab, NONE included, is
        // switchable.
        return tabType != TabType.GDCC
                && tabType != TabType.MUTUAL_FUND_NUMBER
                && TabType.ZSZF_DKJC != tabType
                && TabType.ZSZF_ZJCF != tabType
                && TabType.ZSZF_CDHJD != tabType
                && TabType.ZSZF_CMJZD != tabType
    }

}
