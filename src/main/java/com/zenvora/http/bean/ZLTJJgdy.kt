/*
 * Holds five nullable fields, including a Long surveyDate, and implements IHorizontalScrollList.
 */
package com.zenvora.http.bean

data class ZLTJJgdy(
    val activityType: String?,
    val eventId: String?,
    val partyNum: Int?,
    val receptionistName: String?,
    val surveyDate: Long?,
) : IHorizontalScrollList
