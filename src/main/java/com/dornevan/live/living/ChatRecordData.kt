/*
 * Holds one chat row's display fields, source record and payload.
 */
package com.dornevan.live.living

import com.zenvora.http.bean.ChatRecord

data class ChatRecordData(
    val viewType: Int,
    var badge: String?,
    val nickName: String,
    val speckContent: String,
    val chatRecord: ChatRecord,
    val payloads: Any = Any()
) {

    /**
     * The reified cast is checked at runtime; a mismatched type throws ClassCastException.
     */
    inline fun <reified T> getPayloadsByType(): T {
        return payloads as T
    }
}
