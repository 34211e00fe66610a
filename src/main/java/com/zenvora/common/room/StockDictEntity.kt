package com.zenvora.common.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 功能: 股票大字典
 */
@Entity(tableName = "stock_dict")
data class StockDictEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    // 市场 例：SH
    @ColumnInfo(name = "market")
    val market: String?,

    // 股票类型 例：11
    @ColumnInfo(name = "stockType")
    val stockType: Int?,

    // 股票代码 例：SH600752
    @ColumnInfo(name = "stockCode")
    val stockCode: String?,

    @ColumnInfo(name = "pinyinInitials")
    val S: String?,

    // 股票名称 例：浙大网新
    @ColumnInfo(name = "name")
    val N: String?,

    val R: String?,

    val G: String?,

    val E_py: String?,

    val C_S: String?,

    val C_SA: Boolean?,
)
