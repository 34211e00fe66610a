/*
 * Wraps an optional credential, and method falls back to "oauth-with-phone" when a constructor
 * call omits it.
 */
package com.zenvora.http.bean

data class WxLogin(
    val credential: WxCredentialData?,
    val method: String = "oauth-with-phone"
)
