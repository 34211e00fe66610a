/*
 * Describes one WordLive entry in which every field is nullable, including both identifiers, the
 * chat id and the reSetMod and reSetTime pair.
 */
package com.zenvora.http.bean

data class WordLive(
    val chatId: Int?,
    val iconUrl: String?,
    val liveState: String?,
    val name: String?,
    val num: Int?,
    val reSetMod: String?,
    val reSetTime: Long?,
    val remark: String?,
    val wordLiveId: Int?
)
