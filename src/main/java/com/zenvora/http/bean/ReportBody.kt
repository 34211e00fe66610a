/*
 * Payload of e, et, d and u; t defaults to creation time in epoch milliseconds.
 */
package com.zenvora.http.bean

data class ReportBody(
    val e: String?,
    val et: String?,
    val d: Any?,
    val u: String?,
    val t: Long = System.currentTimeMillis()
)
