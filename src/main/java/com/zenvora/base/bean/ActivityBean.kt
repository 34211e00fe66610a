/*
 * Holds the optional start and end times of an ad's activity.
 */
package com.zenvora.base.bean

data class ActivityBean(
    val endTime: Long?,
    val startTime: Long?
)
