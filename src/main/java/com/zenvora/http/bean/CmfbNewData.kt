/*
 * Per-day price record carrying two mutable lists, cmIndexList and cmVols; the seven
 * underscore-prefixed fields default to -1.0F when a caller omits them.
 */
package com.zenvora.http.bean

data class CmfbNewData (
    val cyqkClose: Float,
    val tradeDate: Long,
    val averageCost: Float,
    val stuckClose: Float,
    val priceAdjFactor: Float,
    val volAdjFactor: Float,
    val maxPrice: Float,
    val minPrice: Float,
    val cmIndexList: MutableList<Int>,
    val cmVols: MutableList<Float>,


    val _5CostPrice: Float = -1.0F,
    val _15CostPrice: Float = -1.0F,
    val _50CostPrice: Float = -1.0F,
    val _85CostPrice: Float = -1.0F,
    val _95CostPrice: Float = -1.0F,

    val _70Concentration: Float = -1.0F,
    val _90Concentration: Float = -1.0F,

)
