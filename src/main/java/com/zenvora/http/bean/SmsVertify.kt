/*
 * Holds a single nullable status string, its only field.
 */
package com.zenvora.http.bean

data class SmsVertify(
    val status: String?
)
