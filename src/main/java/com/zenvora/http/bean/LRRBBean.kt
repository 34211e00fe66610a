package com.zenvora.http.bean

/**
 * Unset fields stay zero and look like a real zero. Units are mixed: tradeVal is in ten thousand,
 * tradeValYesterday in yuan.
 */
class LRRBBean(
    var tradeDate: Long = 0L, // 交易日
    var finVal: Double = 0.0, // 融资余额/万元
    var finValPro: Double = 0.0, // 融资余额占流通股%
    var finBuyVal: Double = 0.0, // 融资买入额
    var finBuyValPro: Double = 0.0, // 融资买入额占流通股%
    var finRefundVal: Double = 0.0, // 融资偿还额
    var finRefundValPro: Double = 0.0, // 融资偿还额占流通股%
    var secVol: Double = 0.0, // 融券余量
    var secVolPro: Double = 0.0, // 融券余量占流通股%
    var secVal: Double = 0.0, // 融券余额
    var secValPro: Double = 0.0, // 融券余额占流通股%
    var secSellVol: Double = 0.0, // 融券卖出量
    var secSellVolPro: Double = 0.0, // 融券卖出量占流通股%
    var tradeVal: Double = 0.0, // 融资融券余额/万元
    var tradeValYesterday: Double = 0.0, // 昨日增减/元
)
