/*
 * Nullable appKey and token pair, wrapped as PhoneOneKeyLogin's credential.
 */
package com.zenvora.http.bean

data class PhoneOneKeyCredentialData(
    val appKey: String?,
    val token: String?
)
