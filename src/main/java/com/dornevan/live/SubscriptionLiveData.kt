/*
 * Carries the outcome of a subscribe or unsubscribe request for one course.
 */
package com.dornevan.live

data class SubscriptionLiveData(
    val isSuccessful: Boolean,
    val subscribedOrUnsubscribed: Boolean, // true:是订阅 false:取消订阅
    val courseId: String,
    val subscribed: Boolean, // 课程的订阅状态
)
