/*
 * Carries an industry code, counts and nested rate lists; every field may be null.
 */
package com.zenvora.http.bean

data class StockEvaluate(
        val industryCode:String?,
        val nums:List<Int>?,
        val rates:List<List<StockRate>>?
)
