/*
 * Holds one survey entry (content, eventId, partyNames, surveyDate), every field nullable.
 */
package com.zenvora.http.bean

data class SurveyRecord(
    val content: String?,
    val eventId: String?,
    val partyNames: String?,
    val surveyDate: Long?
)
