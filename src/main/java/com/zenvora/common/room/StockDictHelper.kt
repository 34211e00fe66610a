/*
 * Wraps the stock dictionary DAO, turning matched rows into names or Stock lists. Every call reads
 * StockDictDatabase.stockDictDao, so StockDictDatabase.init must run first. Name lookups query
 * synchronously on the calling thread.
 */
package com.zenvora.common.room

import com.zenvora.base.TYPE_BLOCK
import com.zenvora.http.bean.Stock

import io.reactivex.Observable

/**
 * 功能: 从 Room 数据库中获取数据
 */

object StockDictHelper {

    /**
     * 通过 code 获取股票或者指数名称
     */
    fun getStockNameByCode(code: String): String? {
        // Suffix match, so 600752 finds SH600752. Returns null when no row matches or the row has
        // no name.
        val result = StockDictDatabase.stockDictDao.getStockNameByCode(code)
        return result?.N
    }

    /**
     * 通过 stockCode 获取股票名称
     */
    fun getStockNameByStockCode(stockCode: String): String? {
        val result = StockDictDatabase.stockDictDao.getStockNameByStockCode(stockCode)
        return result?.N
    }

    /**
     * 通过 stockCode 获取板块名称
     */
    fun getBKNameByStockCode(stockCode: String): String? {
        // Runs the same exact-code query as getStockNameByStockCode, with no block-category
        // filter.
        val result = StockDictDatabase.stockDictDao.getBKNameByStockCode(stockCode)
        return result?.N
    }

    /**
     * 通过 code 获取板块名称
     */
    fun getBKNameByCode(stockCode: String): String? {
        // Only block-category rows match, using a suffix match on the code.
        val result = StockDictDatabase.stockDictDao.getBKNameByCode(stockCode)
        return result?.N
    }

    /**
     * 模糊查询
     */
    fun searchBkByKeyword(keyWord: String): Observable<List<Stock>> {
        // Every list the DAO emits is mapped. Rows lacking a code or name are dropped, and each
        // result is tagged TYPE_BLOCK whatever its stored stockType.
        return StockDictDatabase.stockDictDao.searchBkByKeyword(keyWord).map {
            it.mapNotNull { item ->
                val stockid = item.stockCode ?: return@mapNotNull null
                val stockname = item.N ?: return@mapNotNull null
                Stock(
                    stockid = stockid,
                    stockname = stockname,
                    // 板块类型
                    stockType = TYPE_BLOCK
                )
            }
        }
    }

    fun searchStockByKeyword(keyWord: String): Observable<List<Stock>> {
        return StockDictDatabase.stockDictDao.searchStockByKeyword(keyWord).map {
            it.mapNotNull { item ->
                val stockid = item.stockCode ?: return@mapNotNull null
                val stockname = item.N ?: return@mapNotNull null
                // Rows missing a code, name or stockType are skipped, so a result may hold fewer
                // than the query's 30 rows.
                val stockType = item.stockType ?: return@mapNotNull null
                Stock(
                    stockid = stockid,
                    stockname = stockname,
                    stockType = stockType,
                )
            }
        }
    }
}
