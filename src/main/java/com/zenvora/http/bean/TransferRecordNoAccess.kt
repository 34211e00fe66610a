/*
 * Mutable Serializable stock pool record carrying cover URLs and two StrategyStockInfo lists.
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so it can be built empty; updateTime starts at 0L, not null.
 */
class TransferRecordNoAccess(
    var stockPoolId: String? = null,
    var stockPoolName: String? = null,
    var remark: String? = null,
    var updateTime: Long = 0L,
    var replayCoverUrl: String? = null,
    var changeCoverUrl: String? = null,
    var list: ArrayList<StrategyStockInfo>? = null,
    var sort: ArrayList<StrategyStockInfo>? = null,
    var ipName: String? = null
) : Serializable
