/*
 * Holds an identifier and provider with nullable creation and update timestamps.
 */
package com.zenvora.http.bean

data class BindWeiChatData(
    val createTime: Long?,
    val identifier: String?,
    val provider: String?,
    val updateTime: Long?
)
