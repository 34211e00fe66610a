/*
 * Holds four nullable string identifiers, any of which may be absent.
 */
package com.zenvora.http.bean

data class AnalysisBury(
    val courseId: String?,
    val lottreryId: String?,
    val analysisId: String?,
    val sliceId: String?,
)
