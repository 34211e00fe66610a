/*
 * Maps an indicator's toolKey to one of the group names "ZLCM", "LDZF" or "ZSZF" by using the
 * ToolsKeyConstants checks. It returns null when the indicator, its key or every check fails.
 */
package com.zenvora.chart.utils

import com.zenvora.chart.model.ToolsKeyConstants
import com.zenvora.http.bean.Indicators

/**
 * 指标工具
 */
object IndicatorsTools {

    /**
     * 根据指标获取指标的类型
     *
     * @param indicators Indicators?
     * @return String?
     */
    fun getToolKeyByIndicators(indicators: Indicators?): String? {
        return indicators?.toolKey?.run {
            // The checks run in order and the first match wins, so a key accepted by more than one
            // check gets the earlier group.
            when {
                ToolsKeyConstants.isZLCMTools(this) -> {
                    "ZLCM"
                }
                ToolsKeyConstants.isLDZFTools(this) -> {
                    "LDZF"
                }
                ToolsKeyConstants.isZSZFTools(this) -> {
                    "ZSZF"
                }
                else -> null
            }
        }
    }
}
