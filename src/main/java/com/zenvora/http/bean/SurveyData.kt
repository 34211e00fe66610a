/*
 * Holds two nullable counts, activityNum and activityPartyNum, as a value type.
 */
package com.zenvora.http.bean

data class SurveyData(
    val activityNum: Int?,
    val activityPartyNum: Int?,
)
