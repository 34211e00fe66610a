/*
 * Carries nullable course and lesson ids plus a mode string.
 */
package com.zenvora.http.bean

data class LessonBury(
    val courseId: String?,
    val lessonId: String?,
    val mode: String = ""
)
