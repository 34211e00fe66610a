/*
 * Fetches the market dictionary over HTTP on the IO scheduler and stops when the lifecycle owner
 * is destroyed. The response is used to rebuild the stock and block helper tables and the Room
 * dictionary table. Batches from the BK and QI markets, or the stored BK and QI rows when the
 * request fails or returns nothing, go through searchAllBK. searchAllBK hands code and socket-key
 * pairs to the websocket layer.
 */
package com.dornevan.quote

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.dornevan.websocket.quote.QuoteWebSocketCompat
import com.zenvora.common.db.BlockDaoHelper
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.room.StockDictDatabase
import com.zenvora.common.room.StockDictEntity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.StockDictBean

import io.reactivex.schedulers.Schedulers

object QuoteRouterImpl {

    fun loadMarketDict(lifecycleOwner: LifecycleOwner) {

        // Both the subscription and the callbacks run on IO, so the database calls inside them
        // stay off the main thread.
        RetrofitManager.model.getSocketDict()
            .subscribeOn(Schedulers.io())
            .filterApiError()
            .bindUntilEvent(lifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .observeOn(Schedulers.io())
            .subscribeBy(onError = {
                searchAllBK(StockDictDatabase.stockDictDao.getAllBKAndQI())
            }, onNext = {
                val info = it.info
                if (info.isNullOrEmpty()) {
                    // A null or empty info list leaves every store untouched and only passes the
                    // stored BK and QI rows on again.
                    searchAllBK(StockDictDatabase.stockDictDao.getAllBKAndQI())
                } else {
                    // The stores are cleared only once data is present, and all three are cleared
                    // before any market below is inserted.
                    StockDaoHelper.clean()
                    BlockDaoHelper.clean()
                    StockDictDatabase.stockDictDao.deleteAll()
                }
                it.info?.forEach { stockDictInfo ->
                    when (stockDictInfo.market) {
                        "BK" -> {
                            // Block rows get stockType 2, matching StockType.BLOCK; only the index
                            // list is read, both here and for QI.
                            val indexEntities =
                                stockDictInfo.index.map { "BK".stockDictBeanToStockDictEntity(2, it) }
                            BlockDaoHelper.insertStocks(stockDictInfo.index)
                            StockDictDatabase.stockDictDao.insertAll(indexEntities)
                            searchAllBK(indexEntities)
                        }
                        "QI" -> {
                            val indexEntities =
                                stockDictInfo.index.map { "QI".stockDictBeanToStockDictEntity(1, it) }
                            StockDaoHelper.insertStocks(stockDictInfo.index, stockDictInfo.market, 1)
                            StockDictDatabase.stockDictDao.insertAll(indexEntities)
                            searchAllBK(indexEntities)
                        }
                        else -> {
                            // Other markets write their indexes as type 1 and their stocks as type
                            // 0 to both Room and the stock table, but are not passed to the
                            // websocket here.
                            val indexEntities =
                                stockDictInfo.index.map { market ->
                                    stockDictInfo.market.stockDictBeanToStockDictEntity(
                                        1,
                                        market
                                    )
                                }
                            StockDictDatabase.stockDictDao.insertAll(indexEntities)
                            val stockEntities =
                                stockDictInfo.stock.map { stock ->
                                    stockDictInfo.market.stockDictBeanToStockDictEntity(
                                        0,
                                        stock
                                    )
                                }
                            StockDictDatabase.stockDictDao.insertAll(stockEntities)

                            //同时写入 stock 表
                            StockDaoHelper.insertStocks(stockDictInfo.stock, stockDictInfo.market, 0)
                            StockDaoHelper.insertStocks(stockDictInfo.index, stockDictInfo.market, 1)
                        }
                    }
                }
            })
    }

    /**
     * The surviving pairs go to QuoteWebSocketCompat.setNewStocks, which is called once for each
     * BK or QI batch or once for the stored list.
     */
    fun searchAllBK(oldList: List<StockDictEntity>) {
        QuoteWebSocketCompat.setNewStocks(oldList.mapNotNull { stockDictBean ->
            with(stockDictBean) {
                // Entries without a socket key or a full code are dropped.
                if (C_S.isNullOrEmpty() || stockCode.isNullOrEmpty()) {
                    return@mapNotNull null
                }
                // Each pair is the full code followed by the key of the websocket that serves it,
                // e.g. "SH.600000" to the configured quote_ws_key.
                stockCode to C_S
            }
        })
    }


    /**
     * Builds a Room row for the receiver market. For example, "SH" with S "600000" gives stockCode
     * "SH.600000". Only the first E entry's py is kept, and C_S and C_SA are null when C is null.
     */
    fun String.stockDictBeanToStockDictEntity(
        stockType: Int,
        stockDictBean: StockDictBean
    ): StockDictEntity {
        return StockDictEntity(
            market = this,
            stockType = stockType,
            stockCode = "$this.${stockDictBean.S}",
            S = stockDictBean.S,
            N = stockDictBean.N,
            R = stockDictBean.R,
            G = stockDictBean.G,
            E_py = stockDictBean.E?.firstOrNull()?.py,
            C_S = stockDictBean.C?.S,
            C_SA = stockDictBean.C?.SA
        )

    }
}
