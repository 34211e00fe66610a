/*
 * Pairs a list of public courses with its summary in one response body.
 */
package com.norroro.classroom.webservice

data class CoursesDataWithSummary(
    val list: List<PublicCoursesData>,
    val summary: CoursesSummaryData,
)
