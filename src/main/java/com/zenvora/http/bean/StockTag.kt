/*
 * Mutable stock quote label whose text fields show "--" until set.
 */
package com.zenvora.http.bean

class StockTag {
    var zd = 0.0//涨跌额
    var zdf = "--" //涨跌幅
    var stockName = "--"
    var stockId = "--"
    override fun toString(): String {
        return "stockName: $stockName, stockId：$stockId"
    }
}
