/*
 * Holds a single nullable token string, its only field.
 */
package com.zenvora.http.bean

data class SmsToken(
    val token: String?
)
