/*
 * Holds one quote-like record with stockid and stockname, where every field is nullable and has no
 * default.
 */
package com.zenvora.socket.model

data class TOP(
    val AM: Long?,
    val GXB: Double?,
    val N: Double?,
    val PC: Double?,
    val T: Long?,
    val VL: Long?,
    val ZB: Double?,
    val ZDF:Float?,
    val ZDSTATUS: Int?,
    val stockid: String?,
    val stockname: String?,

){
}
