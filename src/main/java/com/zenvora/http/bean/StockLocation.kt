/*
 * Mutable record of a stock's priority, id, group and added price. type defaults to "STOCK".
 */
package com.zenvora.http.bean

data class StockLocation(var priority: Int? = null, var stockId: String? = null, var type: String = "STOCK",
                                         var groupName: String? = null,
                                         val addPrice: Double? = null)
