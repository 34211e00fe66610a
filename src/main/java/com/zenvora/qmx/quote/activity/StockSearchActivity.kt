package com.zenvora.qmx.quote.activity

/**
 * The two constants have distinct values, so the two histories never share a key.
 */
const val SEARCH_BK_HISTORY = "search_bk_history"

const val SEARCH_STOCK_HISTORY = "search_stock_history"
