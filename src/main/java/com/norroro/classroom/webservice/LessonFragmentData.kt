/*
 * Describes one lesson session: its scheduled and actual start and end times, status, subscription
 * state and optional host.
 */
package com.norroro.classroom.webservice

import java.io.Serializable

/**
 * This class and the nested Host implement Serializable, so Java object serialization can write an
 * instance whole.
 */
data class LessonFragmentData(
    val id: Long,
    val lessonId: Int,
    val hostId: Long = 0,
    val scheduledStartTime: Long?,
    val status: String?,
    val startTime: Long,
    val endTime: Long,
    val subscribeStatus: String,
    val host: Host?
) : Serializable {
    data class Host(
        val id: Int,
        val name: String?,
        val certificationNo: String?,
        val avatar: String?
    ) : Serializable
}
