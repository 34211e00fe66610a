/*
 * Pairs a nullable token with a phoneToken that must be non-null when constructed.
 */
package com.zenvora.http.bean

data class WxCredentialData(
    val token: String?,
    val phoneToken: String
)
