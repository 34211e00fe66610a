/*
 * Groups WeekCourseDetail entries under a group label; both label and list may be null.
 */
package com.zenvora.http.bean

data class WeekCourse(
    val group: String?,
    val list: List<WeekCourseDetail>?
)
