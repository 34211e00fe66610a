/*
 * Mutable, serializable note; every field has a default, so it can also be built empty.
 */
package com.zenvora.http.bean

import java.io.Serializable

class HistoryNotesInfo(
    var nickname: String? = null,
    var content: HistoryContent? = null,
    var createTime: Long = 0
) : Serializable
