/*
 * Holds course and lesson counts, split into record and live kinds, each with finished and
 * finishing tallies.
 */
package com.norroro.classroom.webservice

/**
 * Each count defaults to zero when not given.
 */
data class CoursesSummaryData(
    val courseCount: Long = 0,
    val courseRecordCount: Long = 0,
    val courseLiveCount: Long = 0,
    val lessonCount: Long = 0,
    val lessonFinishedCount: Long = 0,
    val lessonFinishingCount: Long = 0,
    val lessonRecordCount: Long = 0,
    val lessonRecordFinishedCount: Long = 0,
    val lessonRecordFinishingCount: Long = 0,
    val lessonLiveCount: Long = 0,
    val lessonLiveinishedCount: Long = 0,
    val lessonLiveFinishingCount: Long = 0,
)
