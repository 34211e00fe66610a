/*
 * Classifies a Category by comparing its stockType with TYPE_STOCK, TYPE_INDEX or TYPE_BLOCK, and
 * every check returns false for null. stockIsBlockOrIndex combines two of the checks.
 * stockIsYuanIndex also requires the id to start with "QI".
 */
package com.zenvora.chart.tools

import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.base.TYPE_STOCK
import com.zenvora.http.bean.Category

object CategoryTools {
    /**
     * 普通股票
     */
    fun stockIsStock(category: Category?): Boolean {
        if (category == null) {
            return false
        }
        return category.stockType == TYPE_STOCK
    }

    /**
     * 是否是指数
     */
    fun stockIsIndex(category: Category?): Boolean {
        if (category == null) {
            return false
        }
        return category.stockType == TYPE_INDEX
    }

    /**
     * 是否板块
     */
    fun stockIsBlock(category: Category?): Boolean {
        if (category == null) {
            return false
        }
        return category.stockType == TYPE_BLOCK
    }

    /***
     * 板块 指数
     */
    fun stockIsBlockOrIndex(category: Category?): Boolean {
        return stockIsBlock(category) || stockIsIndex(category)
    }

    /**
     * 是否是代码以 QI 开头的特殊指数
     */
    fun stockIsYuanIndex(category: Category?): Boolean {
        // The prefix check is case-sensitive, so an index whose id begins with "qi" does not
        // match.
        return if (category == null) {
            false
        } else category.stockType == TYPE_INDEX && category.id.startsWith("QI")
    }
}
