/*
 * Holds the concept and industry block a stock belongs to; either may be null.
 */
package com.zenvora.http.bean

data class StockInBlock(
        val concept: BlockConcept?,
        val industry: BlockIndustry?
)
