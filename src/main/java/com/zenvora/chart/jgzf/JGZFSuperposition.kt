/*
 * Closed set of overlay line types, each carrying its display name.
 */
package com.zenvora.chart.jgzf

sealed class JGZFSuperposition(val typeName: String) {
    object QSGD : JGZFSuperposition("趋势拐点")
    object ZLQSD : JGZFSuperposition("主力趋势带")
    object CCJCX : JGZFSuperposition("持仓决策线")

}
