/*
 * Lesson id with its fragment ids, which default to an empty list.
 */
package com.zenvora.http.bean

data class BookLive(
    val lessonId: String,
    val fragmentIds: List<Long> = emptyList()
)
