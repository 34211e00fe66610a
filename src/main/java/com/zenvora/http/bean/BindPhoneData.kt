/*
 * Holds a phone number with a nullable creation timestamp as a Long.
 */
package com.zenvora.http.bean

data class BindPhoneData(
    val createTime: Long?,
    val phone: String?
)
