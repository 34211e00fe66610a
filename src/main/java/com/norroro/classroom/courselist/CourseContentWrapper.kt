/*
 * Pairs a lesson with the 1-based number shown beside it in the course list.
 */
package com.norroro.classroom.courselist

import com.norroro.classroom.webservice.LessonData

data class CourseContentWrapper(
    val index: Int,
    val lessonData: LessonData
)
