/*
 * Quote record with stock id, name and numeric fields, all of them nullable.
 */
package com.zenvora.socket.model

data class LOW(
    val AM: Long?,
    val GXB: Double?,
    val N: Double?,
    val PC: Double?,
    val T: Long?,
    val VL: Long?,
    val ZB: Double?,
    val ZDF: Float?,
    val ZDSTATUS: Int?,
    val stockid: String?,
    val stockname: String?
)
