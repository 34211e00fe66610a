/*
 * Risk level record with creation time, status and a nullable retry flag.
 */
package com.zenvora.http.bean

data class RiskTimeResult(
    val createTime: Long,
    val level: String?,
    val levelName: String?,
    val retryable: Boolean?,
    val status: String?
)
