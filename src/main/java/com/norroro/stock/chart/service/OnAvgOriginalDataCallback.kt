package com.norroro.stock.chart.service

import com.zenvora.http.bean.KlineQuoteData

/**
 * <pre>
 *     desc   : 返回原始数据的获取均值数据
 * </pre>
 */
interface OnAvgOriginalDataCallback : OnAvgDataCallback {

    /**
     * 原始数据回调
     */
    fun onOriginalDataCallback(originalData: KlineQuoteData)

}
