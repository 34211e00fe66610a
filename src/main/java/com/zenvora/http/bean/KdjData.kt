/*
 * Holds the K, D and J values that a KlineQuote keeps in kdjData.
 */
package com.zenvora.http.bean

data class KdjData(
    val k: Float,
    val d: Float,
    val j: Float,
)
