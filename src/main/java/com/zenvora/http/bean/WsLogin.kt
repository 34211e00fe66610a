/*
 * Carries app, event and an Info payload, and all three of these may be null.
 */
package com.zenvora.http.bean

data class WsLogin(
    val app: String?,
    val event: String?,
    val info: Info?
)
