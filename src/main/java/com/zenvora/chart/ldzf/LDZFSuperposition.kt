/*
 * Lists the five overlay indicators offered for selection, each a singleton holding its display
 * name.
 */
package com.zenvora.chart.ldzf

/**
 * <pre>
 * 叠加指标选择
 * </pre>
 */
sealed class LDZFSuperposition(val typeName: String) {
    object Trend : LDZFSuperposition("趋势")
    object Turn : LDZFSuperposition("转折")
    object Wheeling : LDZFSuperposition("轮动")
    object Cycle : LDZFSuperposition("周期")
    object Nzlyd : LDZFSuperposition("牛主力异动")
}
