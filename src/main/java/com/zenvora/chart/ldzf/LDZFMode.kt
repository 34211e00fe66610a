package com.zenvora.chart.ldzf

/**
 * <pre>
 * 模式选择
 * </pre>
 */
sealed class LDZFMode(val modeName: String) {
    /**
     * 轮动信号
     */
    object Signal : LDZFMode("轮动信号")

    /**
     * 轮动决策
     */
    object DecisionMaking : LDZFMode("轮动决策")
}
