/*
 * Typed stock record that can be placed in IRankTabList collections.
 */
package com.zenvora.http.bean

data class HistoryStockRecord(val type: String, val data: HistoryRecordData) : IRankTabList {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var ldData: StockLdList? = null
}
