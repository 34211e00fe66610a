/*
 * Describes an item with a required icon and optional TripleLockDetail entries.
 */
package com.zenvora.http.bean

data class TripleLockBean(
    val icon: String,
    val intro: String?,
    val name: String?,
    val threeDimension: List<TripleLockDetail>?,
    val url: String?
)
