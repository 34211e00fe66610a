/*
 * Shared string keys. Some values differ from their constant names, and CMJZD and ZLNL hold the
 * same string, so a comparison with either matches both.
 */
package com.zenvora.base

object ToolsKeys {
    const val ZLCM = "ZLCM"
    const val QLZF = "QLZF"
    const val QLZF2 = "QLZF2"
    const val QSGD = "QSGD"
    const val CMJZD = "ZLNL"
    const val ZSZF = "ZSZF"
    const val ZLF10 = "ZLLD"
    const val CDXF = "CDXF"
    const val JGZF = "JJZF"
    const val JHQXG = "JHQXG"
    const val LDZF = "LDZF"
    const val JGCW = "JGCW"
    const val JGCWH = "JGCWH"
    const val ZLJC = "ZLJC"
    const val ZLNL = "ZLNL"
    const val U_KEY_LESS = "UKEYLESS"
    const val ZLQL2 = "ZLQL2"
    const val ZLJJ = "ZLJJ"
    const val ZSXGQ = "XGZLZS"
    const val CPJC="CPJC"
}
