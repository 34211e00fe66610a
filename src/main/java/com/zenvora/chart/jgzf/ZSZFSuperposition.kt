/*
 * Defines three fixed chart overlay tools, each with a permission key and label.
 */
package com.zenvora.chart.jgzf

sealed class ZSZFSuperposition(val toolKey:String,val typeName:String) {

    object QSGD: ZSZFSuperposition("QSGD","趋势拐点")
    object ZLQSD: ZSZFSuperposition("QLZF2","主力趋势带")
    object CCJCX: ZSZFSuperposition("QLZF","持仓决策线")
}
