/*
 * Only type is required; the rest default to empty strings, with isIndustry true and both show
 * flags false.
 */
package com.zenvora.http.bean

data class ZLTJBury(
    val type: Int,
    val season: String = "",
    val factor: String = "",
    val bks: String = "",
    val isIndustry: Boolean = true,
    val showJ: Boolean = false,
    val showCmfb: Boolean = false,
    val startTime: String = "",
    val endTime: String = "",
)
