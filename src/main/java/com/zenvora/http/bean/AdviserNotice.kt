package com.zenvora.http.bean

/**
 * One notice of an adviser's live room. createTime is in epoch milliseconds; pictureUrl is empty
 * or null for a text-only notice.
 */
data class AdviserNotice(
    val content: String?,
    val pictureUrl: String?,
    val createTime: Long
)
