/*
 * Immutable value pairing a course id with a success flag and two subscription booleans.
 */
package com.norroro.classroom.classroom.details

data class SubscriptionData(
    val isSuccessful: Boolean,
    val subscribedOrUnsubscribed: Boolean,
    val courseId: Long,
    val subscribed: Boolean,
)
