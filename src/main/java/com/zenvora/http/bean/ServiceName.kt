/*
 * Pairs a nullable serviceName with nullable start and end Long timestamps as an immutable value.
 */
package com.zenvora.http.bean

data class ServiceName(
    val endTimestamp: Long?,
    val serviceName: String?,
    val startTimestamp: Long?
)
