package com.zenvora.socket.model

import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import java.io.Serializable

data class RankData(
    val BK: String?,
    val DLP: String?,
    val DT: String?,
    val FV: String?,
    val H: String?,
    val I: String,
    val JC: String?,
    val L: String?,
    val LG: String?,
    val LP: String?,
    val LTSZ: String?,
    val LW: String?,
    val N: String,
    val O: String?,
    val PB: String?,
    val PC: String?,
    val PE: String?,
    val R: String?,
    val SY: String?,
    val TP: String?,
    val TR: String?,
    val ULP: String?,
    val V: String?,
    val VA: String?,
    val VL: String?,
    val ZD: String?,
    val ZF: String?,
    val ZG: String?,
    val ZSZ: String?
) : Serializable, IRankTabList {
    /**
     * Declared in the body, so it stays null until assigned and is left out of equals, hashCode,
     * toString and copy.
     */
    var quote:GGQuote? = null
    /**
     * Also outside the constructor, starting at 0 and ignored by equality.
     */
    var type:Int = 0
}
