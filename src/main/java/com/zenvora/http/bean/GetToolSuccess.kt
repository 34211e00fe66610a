/*
 * Holds optional content text and url returned together as one result.
 */
package com.zenvora.http.bean

data class GetToolSuccess(
    val content: String?,
    val url: String?
)
