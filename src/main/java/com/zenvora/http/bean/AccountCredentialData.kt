/*
 * Pairs a username with a password; either may be null.
 */
package com.zenvora.http.bean

data class AccountCredentialData(val username: String?, val password: String?)
