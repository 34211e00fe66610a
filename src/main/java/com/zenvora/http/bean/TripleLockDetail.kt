/*
 * Holds one nested entry's gif, intro and name, all nullable strings.
 */
package com.zenvora.http.bean

data class TripleLockDetail(
    val gif: String?,
    val intro: String?,
    val name: String?
)
