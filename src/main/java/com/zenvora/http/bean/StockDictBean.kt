/*
 * Stock dictionary entry with four required strings, an optional StockExtra list and an optional
 * Config.
 */
package com.zenvora.http.bean

data class StockDictBean(
    val S: String,
    val N: String,
    val R: String,
    val G: String,
    val E: List<StockExtra>?,
    val C: Config?
) {
    /**
     * Declared in the body, so the data class's equals, hashCode, toString and copy ignore it.
     */
    var type: Int = 0

    data class StockExtra(
        val py: String
    )

    data class Config(
        val S: String?,
        val SA: Boolean?
    )
}
