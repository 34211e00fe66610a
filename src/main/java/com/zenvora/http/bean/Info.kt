/*
 * Holder for a single nullable token string.
 */
package com.zenvora.http.bean

data class Info(
    val token: String?

)
