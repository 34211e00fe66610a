/*
 * Wraps the list of IndexTool entries under a single index property.
 */
package com.zenvora.http.bean

data class ShortCutTool(
    val index: List<IndexTool>
)
