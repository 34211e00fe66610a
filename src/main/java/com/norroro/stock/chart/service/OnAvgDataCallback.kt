package com.norroro.stock.chart.service

import com.norroro.stock.chart.data.KLineInfo

/**
 * <pre>
 *     desc   : 均值数据回调
 * </pre>
 */
interface OnAvgDataCallback {
    /**
     * 均值数据回调
     */
    fun onAvgDataCallback(dataList: List<KLineInfo>)

    /**
     * 加载错误
     */
    fun onAvgDataError(message: String)
}
