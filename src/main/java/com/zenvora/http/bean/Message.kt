/*
 * Holds one message; every field is nullable, including the nested data.
 */
package com.zenvora.http.bean

data class Message(
    val content: String?,
    val contentType: String?, //消息内容类型
    val createTime: Long?,
    val data: MessageData?,
    val id: String?,
    val title: String?,
    val type: String? //消息类型
)
