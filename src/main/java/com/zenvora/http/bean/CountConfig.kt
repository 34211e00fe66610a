/*
 * Usage counts: quota, used and left totals, flags, and per-call records.
 */
package com.zenvora.http.bean

data class CountConfig(
    val left: Int?,
    val period: String?,
    val quota: Int?,
    val records: List<CountRecord>?,
    val success: Boolean?,
    val used: Int?,
    val limited:Boolean?
)
