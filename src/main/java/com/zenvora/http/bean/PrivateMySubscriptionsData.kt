/*
 * Immutable pair of a type and subject id; both must be non-null, and equality compares both.
 */
package com.zenvora.http.bean

data class PrivateMySubscriptionsData(
    val type: String,
    val subjectId: String
)
