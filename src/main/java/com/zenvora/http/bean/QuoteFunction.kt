/*
 * Nullable icon, intro, name and URL describing one function entry.
 */
package com.zenvora.http.bean

data class QuoteFunction(
    val icon: String?,
    val intro: String?,
    val name: String?,
    val url: String?
)
