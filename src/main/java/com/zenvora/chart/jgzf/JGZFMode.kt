/*
 * A fixed set of two JGZF modes, each carrying its display name.
 */
package com.zenvora.chart.jgzf

sealed class JGZFMode(val modeName: String) {

    object Analysis: JGZFMode("分析模式")

    object Transaction: JGZFMode("交易模式")

}
