/*
 * Serializable immutable value holding an issue's id, name and time.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class CommentExtraData(
    val issueId: String,
    val issueName: String,
    val issueTime: Long
) : Serializable
