/*
 * Holds a bulletin item's name with an optional code and type; the constants are the type values.
 */
package com.dornevan.live.living

data class BulletinNewestStockData(val name: String, val code: String?, val type: String?) {
    companion object {
        const val TYPE_STOCK = "stock"
        const val TYPE_INDEX = "index"
        const val TYPE_BK = "bk"
        const val TYPE_THEME = "theme"
    }
}
