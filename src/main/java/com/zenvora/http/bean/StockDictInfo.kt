/*
 * Holds one market's stock and index dictionary entries, with their counts and a version flag.
 */
package com.zenvora.http.bean

import java.util.ArrayList

data class StockDictInfo(
    val market: String,
    val verflag: Long,
    val stocknum: Int,
    val indexnum: Int,
    val stock: ArrayList<StockDictBean>,
    val index: ArrayList<StockDictBean>
)
