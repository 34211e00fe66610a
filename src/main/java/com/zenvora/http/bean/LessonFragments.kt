/*
 * Describes one scheduled lesson session: timing, status, subscription state and an optional
 * nested host.
 */
package com.zenvora.http.bean

data class LessonFragments(
    val id: Long,
    val lessonId: Int,
    val hostId: Long = 0L,
    val scheduledStartTime: Long?,
    val status: String?,
    val startTime: Long,
    val endTime: Long,
    val subscribeStatus: String,
    val host: Host?
) {
    data class Host(
        val id: Int,
        val name: String?,
        val certificationNo: String?,
        val avatar: String?
    )
}
