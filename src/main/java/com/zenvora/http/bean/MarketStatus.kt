package com.zenvora.http.bean

import java.io.Serializable

/**
 * 市场状态
 */
class MarketStatus(var marketStatus: String? = null, //市场状态
                           var tradeDay: String? = null //交易日
): Serializable
