/*
 * Pairs credentials with a trace map; method defaults to "password" when omitted.
 */
package com.zenvora.http.bean

data class AccountLogin(val credential: AccountCredentialData, val method: String = "password", val trace: Map<String, Any>)
