/*
 * Describes one course entry in which every field is nullable, so readers must handle absent
 * values; startTime and endTime are Long values, while replayUrl and serviceLevels hold untyped
 * Any content.
 */
package com.zenvora.http.bean

data class WeekCourseDetail(
    val covers: Covers?,
    val endTime: Long?,
    val id: Int?,
    val liveState: String?,
    val name: String?,
    val replayUrl: Any?,
    val serviceLevels: List<Any>?,
    val startTime: Long?,
    val type: String?,
    val courseCategory: String?,
    val courseCategoryName: String?
)
