/*
 * Immutable accessory entry with a name, url and content length, any of which may be null.
 */
package com.zenvora.http.bean

data class VipAccessory(
    val contentLength: Int?,
    val name: String?,
    val url: String?
)
