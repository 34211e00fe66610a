/*
 * Wraps a nullable list of StockLocation entries under favoriteList.
 */
package com.zenvora.http.bean

data class MoreGroupStock(
    val favoriteList: List<StockLocation>?
)
