/*
 * Result of signing a protocol, where only url is non-null.
 */
package com.zenvora.http.bean

data class ProtocalSignResult(
    val url: String,
    val content: String?,
    val tempUrl: String?,
    val signTime: String?
)
