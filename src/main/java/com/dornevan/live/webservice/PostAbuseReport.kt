/*
 * Abuse report body: a scene plus course, lesson and message ids, a category and optional content.
 */
package com.dornevan.live.webservice

data class PostAbuseReport(
    val scene: String,
    val data: Data
) {
    data class Data(
        val courseId: Int,
        val lessonId: Int,
        val messageId: Int,
        val category: String,
        val content: String?
    )
}
