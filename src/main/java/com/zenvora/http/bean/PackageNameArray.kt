/*
 * Records one package name with optional start and end timestamps, all nullable.
 */
package com.zenvora.http.bean

data class PackageNameArray(
    val endTimestamp: Long?, val packageName: String?, val startTimestamp: Long?
)
