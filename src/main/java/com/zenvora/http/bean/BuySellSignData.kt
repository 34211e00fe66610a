/*
 * Mutable holder of nullable flags and strings; any field may be null.
 */
package com.zenvora.http.bean

data class BuySellSignData(
    var sykt: Boolean?,
    var zlcm: Boolean?,
    var syktTradeSign: String?,
    var zlcmType: String?,
    var zlcmEnabled: Boolean?
)
