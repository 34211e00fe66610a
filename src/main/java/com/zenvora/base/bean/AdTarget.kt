/*
 * Lists, per attribute, the audience values an ad targets, and each list may be null.
 */
package com.zenvora.base.bean

data class AdTarget(
    val level: List<String>?,
    val `package`: List<String>?,
    val salesStatus: List<String>?,
    val weworkFollowerStatus: List<String>?
)
