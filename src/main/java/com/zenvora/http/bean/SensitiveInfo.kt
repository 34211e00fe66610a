/*
 * Holds three nullable strings as an immutable value with generated equals, hashCode and copy.
 */
package com.zenvora.http.bean

data class SensitiveInfo(
    val idNo: String?,
    val phone: String?,
    val realName: String?
)
