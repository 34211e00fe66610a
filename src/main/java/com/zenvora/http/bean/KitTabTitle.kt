/*
 * Serializable tab entry with a title, a selection flag, and flags for the first and last
 * positions.
 */
package com.zenvora.http.bean

import java.io.Serializable

class KitTabTitle(
    var title: String? = null,
    var select: Boolean = false,
    var isFirstItem: Boolean = false,
    var isEndItem: Boolean = false
):Serializable
