/*
 * Nullable portfolio and period fields with video, PDF and article references.
 */
package com.zenvora.http.bean

data class QuoteChanceBury(
    val portfolioId: String?,
    val period: String?,
    val videoUrl: String?,
    val pdfUrl: String?,
    val pdfTitle: String?,
    val articleId: String?
)
