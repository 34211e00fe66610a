/*
 * Immutable holder of course, lesson and room ids as plain strings.
 */
package com.zenvora.http.bean

data class BuryLiveShoppingBtn(
    val courseId: String,
    val lessonId: String,
    val roomId: String,
)
