/*
 * Holds nullable course, lesson and lottery identifiers, with id defaulting to null.
 */
package com.zenvora.http.bean

data class LotteryBury(
    val courseId: String?,
    val lessonId: String?,
    val lottreryId: String?,
    val id: String? = null
)
