package com.norroro.classroom.webservice

import java.io.Serializable

/**
 * One lesson viewing record; second is a duration in seconds, while viewState and userId may be
 * null.
 */
data class ViewRecord(
    /**
     * 浏览状态
     */
    val viewState: String?,
    /**
     * 时长（秒)
     */
    val second: Long,
    /**
     * 课程ID
     */
    val lessonId: Long,
    /**
     * 用户ID
     */
    val userId: String?
) : Serializable
