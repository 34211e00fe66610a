/*
 * Holds only a nullable pay type string, as a single-field request.
 */
package com.zenvora.http.bean

data class PayRequest(
    val payType: String?,
)
