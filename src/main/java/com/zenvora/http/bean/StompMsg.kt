package com.zenvora.http.bean

/**
 * attr is the only property declared non-null; every other field may be null.
 */
data class StompMsg(
    val app: String?,
    val content: String?,
    val contentType: String?,
    val createTime: String?,
    val data: Data?,
    val id: String?,
    val ownerId: String?,
    val platforms: List<String>?,
    val push: Push?,
    val requiredPermissions: List<String>?,
    val timestamp: Long?,
    val title: String?,
    val type: String?,
    val attr: StompAttr
) {
    /**
     * Payload of the message; no field of it is read yet.
     */
    class Data
}
