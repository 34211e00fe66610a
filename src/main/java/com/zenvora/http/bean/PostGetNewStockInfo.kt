/*
 * Serializable pair of a stock pool id and a user time, defaulting to null and zero.
 */
package com.zenvora.http.bean

import java.io.Serializable

class PostGetNewStockInfo(
    var stockPoolId: String? = null
    , var userGetStockTime: Long = 0
) : Serializable
