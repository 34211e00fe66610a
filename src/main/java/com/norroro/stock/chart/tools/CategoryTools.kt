/*
 * Classifies a nullable Category by comparing its stockType with TYPE_INDEX or TYPE_BLOCK, and a
 * null category is never an index or a block.
 */
package com.norroro.stock.chart.tools

import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.http.bean.Category

object CategoryTools {
    fun stockIsIndex(category: Category?): Boolean {
        return when {
            category == null -> false
            category.stockType == TYPE_INDEX -> true
            else -> false
        }
    }

    fun stockIsBlock(category: Category?): Boolean {
        return when {
            category == null -> false
            category.stockType == TYPE_BLOCK -> true
            else -> false
        }
    }

    fun stockIsBlockOrIndex(category: Category?): Boolean {
        return stockIsBlock(category) || stockIsIndex(category)
    }

    /**
     * stockIsYuanIndex also requires an index whose id starts with "QI", and any other id gives
     * false.
     */
    fun stockIsYuanIndex(category: Category?): Boolean {
        return when {
            category == null -> false
            !stockIsIndex(category) -> false
            category.id.startsWith("QI") -> true
            else -> false
        }
    }
}
