/*
 * Wraps one nullable code string, so data-class equality compares only that code.
 */
package com.zenvora.http.bean

data class WxLoginToken(
    val code: String?
)
