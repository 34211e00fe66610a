package com.zenvora.http.bean

/**
 * One cell of a form row's right-hand scrolling part. A color of 0 means none was given, and the
 * adapters then use their default text colour.
 */
data class RightScrollTextInfo(
    val content: String? = null,
    val color: Int = 0
)
