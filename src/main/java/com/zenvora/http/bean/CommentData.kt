/*
 * Serializable record of one analysis entry; id may be null.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class CommentData(
    val id: String?,
    val analyseContent: String,
    val analysePublishTime: Long,
    val analyseType: String,
) : Serializable
