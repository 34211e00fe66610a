package com.zenvora.http.bean

import java.io.Serializable

/**
 * One attachment of an article. contentLength is the audio length for audio attachments and
 * defaults to 0.
 */
data class PdfInfo(
    val name: String?,
    val url: String?,
    val contentLength: Int = 0
) : Serializable
