/*
 * Holds payment parameters read from JSON; all fields are nullable strings.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

data class PayResult(
    val appId: String?,
    val nonceStr: String?,
    val packageValue: String?,
    val partnerId: String?,
    val prepayId: String?,
    val sign: String?,
    val timeStamp: String?,
    @SerializedName("data")
    val orderInfo: String?
)
