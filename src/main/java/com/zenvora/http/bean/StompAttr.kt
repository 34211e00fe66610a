/*
 * Attributes carried by StompMsg: an optional user id and a required device value.
 */
package com.zenvora.http.bean

data class StompAttr(
    val userId: String?,
    val _device: String
)
