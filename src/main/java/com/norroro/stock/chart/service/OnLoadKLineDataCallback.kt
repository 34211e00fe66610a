package com.norroro.stock.chart.service

import com.norroro.stock.chart.data.KLineInfo

/**
 * <pre>
 *     desc   : k线数据回调
 * </pre>
 */
interface OnLoadKLineDataCallback {
    /**
     * 加载数据
     */
    fun onLoadData(dataList: List<KLineInfo>)

    /**
     * 更新数据
     */
    fun onUpdateData()

    /**
     * 加载错误
     */
    fun onLoadDataError(message: String)

    /**
     * 加载更多数据
     */
    fun onLoadMoreData(newDataSize: Int, dataList: List<KLineInfo>)
}
