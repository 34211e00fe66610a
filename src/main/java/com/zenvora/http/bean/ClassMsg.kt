/*
 * Holds one message as an immutable record; every field is nullable, approvalState accepts a value
 * of any type, and param nests an optional ClassMsgParam.
 */
package com.zenvora.http.bean

data class ClassMsg(
    val approvalState: Any?,
    val avatarUrl: String?,
    val content: String?,
    val contentLength: Int?,
    val contentRemark: String?,
    val contentType: String?,
    val createTime: Long?,
    val fileName: String?,
    val nickname: String?,
    val param: ClassMsgParam?,
    val recordId: Int?,
    val replayInfo: String?,
    val replyId: Int?,
    val roomId: Int?,
    val speakType: String?,
    val state: String?,
    val timestamp: Long?,
    val type: String?,
    val userId: String?
)
