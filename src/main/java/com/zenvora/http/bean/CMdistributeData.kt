/*
 * Mutable price fields start at zero and lists start empty, never null.
 */
package com.zenvora.http.bean

class CMdistributeData {
    var averageCost = 0f
    var chartMaxPrice = 0f
    var chartMinPrice = 0f
    var closePrice = 0f
    var maxPrice = 0f
    var minPrice = 0f
    var vol: List<Float> = listOf()
    var cmIndex: List<Int> = listOf()
}
