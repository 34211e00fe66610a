/*
 * Plain pair of a nullable token and a nullable code for SMS use.
 */
package com.zenvora.http.bean

data class SmsBody(
    val token: String?,
    val code: String?
)
