/*
 * Names one subscription by a type string and a subject id.
 */
package com.norroro.classroom.webservice

data class PrivateMySubscriptionsData(
    val type: String,
    val subjectId: Long
)
