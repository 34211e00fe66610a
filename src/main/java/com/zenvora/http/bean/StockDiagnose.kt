/*
 * Serializable holder of a stock code and name; item defaults to vip_stock_diagnosis.
 */
package com.zenvora.http.bean

import java.io.Serializable

class StockDiagnose(
    var stockCode: String? = null,
    var stockName: String? = null,
    var item: String = "vip_stock_diagnosis",

    ) : Serializable {
    /**
     * Declared in the body, so callers assign it after construction.
     */
    var stockType: Int = 0
}
