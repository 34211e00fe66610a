/*
 * Bundles a nullable credential, a method string defaulting to "oauth", and a required trace map
 * of untyped values.
 */
package com.zenvora.http.bean

data class WxLoginOauth(
    val credential: WxCredentialData?,
    val method: String = "oauth",
    val trace: Map<String, Any>
)
