/*
 * Serializable history entry: optional text plus a non-null stocks list defaulting to empty.
 */
package com.zenvora.http.bean

import java.io.Serializable

class HistoryContent(
    var content: String? = null,
    var stocks: ArrayList<NoteStock> = ArrayList()
) : Serializable
