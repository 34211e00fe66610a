/*
 * Request body pairing a nullable token with a nullable phone number.
 */
package com.zenvora.http.bean

data class BindPhoneBody(
    val token: String?,
    val phone: String?
)
