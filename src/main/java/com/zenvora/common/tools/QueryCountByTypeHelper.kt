/*
 * Tracks which stocks or sectors a tool has been used on today, using the server's usage records
 * for toolKey. queryCountByType queues its callers and keeps at most one request pending. Every
 * queued callback receives the same StockHasToolPermission and is then removed from the queue. The
 * same-day stocks go into a set that addStock extends, reset clears and stockHasDiagnose searches.
 */
package com.zenvora.common.tools

import com.zenvora.base.utils.isSameDay
import com.zenvora.common.db.BlockDaoHelper
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Stock
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

class QueryCountByTypeHelper(private val toolKey: String) {

    /**
     * While this is true, a call only enqueues its callback and does not send another request.
     */
    private var mIsLoad = false

    // 是否不限次数
    var unlimitedNumberOfTimes: Boolean = false

    private val mCallbackList = mutableListOf<(StockHasToolPermission) -> Unit>()

    private val mStocks = mutableSetOf<Stock>()

    // 当日已使用过的股票
    val stocks: Set<Stock> get() = mStocks

    /**
     * 获取个股当日是否可以使用指定功能
     */
    fun queryCountByType(queryCallback: (StockHasToolPermission) -> Unit) {
        if (!mCallbackList.contains(queryCallback)) {
            mCallbackList.add(queryCallback)
        }
        if (mIsLoad) {
            return
        }
        mIsLoad = true
        // On error the queued callbacks are dropped without being called, and the flag is cleared
        // so a later call can retry.
        RetrofitManager.model.queryCountByType(toolKey, "")
            .filterApiError()
            .subscribeBy(onError = {
                mCallbackList.clear()
                mIsLoad = false
            }) { resp ->
                //  info 字段 records 保存 stockId 和 最后使用时间 lastTime
                //        quota 是能使用次数
                //        limited 为 false 时不限次数
                //根据  lastTime 判断使用
                val info = resp.info
                val records = info.records
                // unlimitedNumberOfTimes becomes the negation of limited, and it keeps its
                // previous value when limited is absent.
                info.limited?.let { unlimit ->
                    unlimitedNumberOfTimes = !unlimit
                }
                val stockList = mutableListOf<Stock>()
                // Only records whose lastTime falls on today are kept, and records without a
                // lastTime or without arguments are skipped.
                records?.forEach { record ->
                    val isSameDay = record.lastTime?.let {
                        it.isSameDay(System.currentTimeMillis())
                    } ?: false
                    if (isSameDay) {
                        val stockid = record.arguments
                        if (stockid != null) {
                            var name = StockDaoHelper.getStockNameById(stockid)
                            if (name.isEmpty()) {
                                //板块
                                name = BlockDaoHelper.getStockNameById(stockid)
                            }
                            // An id starting with BK, such as BK0001, becomes stockType 2, and any
                            // other id becomes stockType 0. The name lookup above falls back to
                            // the block table on an empty name, whatever the prefix.
                            val stock = if (stockid.startsWith("BK")) {
                                // 板块
                                Stock(stockid, name, stockType = 2)
                            } else {
                                Stock(stockid, name, stockType = 0)
                            }
                            stockList.add(stock)
                        }
                    }
                }
                // 默认5次
                val totalCount: Int = info.quota ?: 5
                // totalCount defaults to 5 when quota is absent. Each callback is removed after it
                // is called, so the next query starts with an empty queue.
                val iterator = mCallbackList.iterator()
                while (iterator.hasNext()) {
                    val callback = iterator.next()
                    callback(
                        StockHasToolPermission(
                            hasToolPermission = true,
                            hasToolTryPermission = false,
                            trialHasExpired = true,
                            timeless = false,
                            unlimitedNumberOfTimes = unlimitedNumberOfTimes,
                            stockHasToolTryPermission = false,
                            stockList = stockList,
                            totalCount
                        )
                    )
                    iterator.remove()
                }
                // Entries accumulate across queries, and only reset empties the set.
                mStocks.addAll(stockList)
                mIsLoad = false
            }
    }

    fun reset() {
        mStocks.clear()
    }

    fun addStock(stock: Stock) {
        mStocks.add(stock)
    }

    fun stockHasDiagnose(stockId: String): Boolean {
        mStocks.forEach { if (it.stockid == stockId) return true }
        return false
    }

}
