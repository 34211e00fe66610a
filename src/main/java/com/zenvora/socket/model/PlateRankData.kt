/*
 * Record of nullable, mostly numeric fields with a required id and name; being Serializable and an
 * IRankTabList, it can go wherever either type is accepted.
 */
package com.zenvora.socket.model

import com.zenvora.http.bean.IRankTabList
import java.io.Serializable

data class PlateRankData(
    val AM: Long?,
    val DC: Int?,
    val H: Double?,
    val L: Double?,
    val LC: Int?,
    val LOW: LOW?,
    val N: Double?,
    val O: Double?,
    val PC: Int?,
    val T: Long?,
    val TOP: TOP?,
    val UC: Int?,
    val VL: Long?,
    val ZDF: Float?,
    val id: String,
    val name: String
) : Serializable, IRankTabList
