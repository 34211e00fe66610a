package com.zenvora.http.bean

/**
 * bkid	板块ID
 */
data class ConstituentStockBody (
    val bkid: String
)
