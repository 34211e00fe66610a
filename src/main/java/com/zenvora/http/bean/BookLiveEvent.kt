/*
 * Lesson id and success flag; as a plain class, equality is by reference.
 */
package com.zenvora.http.bean

class BookLiveEvent(
    val lessonId: Int,
    val isSuccess: Boolean
)
