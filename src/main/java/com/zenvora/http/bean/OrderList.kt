/*
 * Holds a total, a page count and a nullable list of order records.
 */
package com.zenvora.http.bean

data class OrderList(
    val total: Int?,
    val pages: Int?,
    val records: List<OrderRecord>?
)
