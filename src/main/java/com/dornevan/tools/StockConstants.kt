/*
 * Holds the type tags for stock, index and board, and the full prefixed codes that StockCodeTools
 * compares against to recognise indices.
 */
package com.dornevan.tools

object StockConstants {

    /**
     * 股票
     */
    const val TYPE_STOCK = 0
    /**
     * 指数
     */
    const val TYPE_INDEX = 1
    /**
     * 板块
     */
    const val TYPE_BLOCK = 2

    /**
     * 上证指数代码
     *
     */
    const val SH_INDEX_CODE = "SH.000001"

    /**
     * 深证指数代码
     *
     */
    const val SZ_INDEX_CODE = "SZ.399001"

    /**
     * 创业板指数代码
     */
    const val CY_INDEX_CODE = "SZ.399006"

    /**
     * 元指数行情mac
     */
    const val YUAN_MARKET="QI"
    /**
     * 元指数代码
     */
    const val YUAN_INDEX_CODE="QI.01"
    /**
     * 元指数名称
     */
    const val YUAN_INDEX_NAME ="元指数"
}
