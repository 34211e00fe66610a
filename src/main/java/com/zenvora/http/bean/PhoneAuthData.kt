/*
 * Wraps one phone token, declared non-null, so Kotlin callers must supply it.
 */
package com.zenvora.http.bean

data class PhoneAuthData(
     val phoneToken: String
)
