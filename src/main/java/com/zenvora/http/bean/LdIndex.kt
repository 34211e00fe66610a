/*
 * Holds one record of index readings as an immutable value with no logic of its own. Fields form
 * parallel groups for bk, by and the stock's own bk, by and meta readings. Acceleration, rotation
 * index and slow-line index are Double, ranks and counts are Int, and the relative figures are
 * Float.
 */
package com.zenvora.http.bean

/**
 * Each of the 38 properties is nullable with no default, so a constructor call must pass every
 * argument, null included. The generated equals, hashCode, copy and componentN functions cover all
 * 38 properties in declaration order, so reordering them changes positional construction and
 * destructuring.
 */
data class LdIndex(
    val tradeDate: Long?,
    val bkAcceleration: Double?,
    val bkRotationIndex: Double?,
    val bkSlowLineIndex: Double?,
    val bkRotationRank: Int?,
    val bkRotationAccRank: Int?,
    val bkCount: Int?,
    val stockMetaRotationRank: Int?,
    val metaStockCount: Int?,
    val stockBkRotationRank: Int?,
    val stockBkRotationAccRank: Int?,
    val bkStockCount: Int?,
    val stockByRotationRank: Int?,
    val byStockCount: Int?,
    val byRotationRank: Int?,
    val byCount: Int?,
    val bkRotationIndexRelative: Float?,
    val bkAccelerationRelative: Float?,
    val byAcceleration: Double?,
    val byRotationIndex: Double?,
    val bySlowLineIndex: Double?,
    val stockBkAcceleration: Double?,
    val stockBkRotationIndex: Double?,
    val stockBkSlowLineIndex: Double?,
    val stockByAcceleration: Double?,
    val stockByRotationIndex: Double?,
    val stockBySlowLineIndex: Double?,
    val stockMetaAcceleration: Double?,
    val stockMetaRotationIndex: Double?,
    val stockMetaSlowLineIndex: Double?,
    val stockMetaRotationIndexRelative: Float?,
    val stockMetaAccelerationRelative: Float?,
    val stockByRotationIndexRelative: Float?,
    val stockByAccelerationRelative: Float?,
    val stockBkRotationIndexRelative: Float?,
    val stockBkAccelerationRelative: Float?,
    val byRotationIndexRelative: Float?,
    val byAccelerationRelative: Float?
)
