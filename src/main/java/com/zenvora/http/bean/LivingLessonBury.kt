package com.zenvora.http.bean

/**
 * Course and lesson IDs may be null; mode defaults to an empty string.
 */
data class LivingLessonBury(
    val courseId: String?,
    val lessonId: String?,
    val roomId: String,
    val mode : String = ""
)
