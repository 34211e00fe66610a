/*
 * Groups one lesson's stream addresses by format and quality, all nullable.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class LessonUrl(
    val defaultUrl: String?,
    val flv: String?,
    val hls: String?,
    val ldHls: String?,
    val rtmp: String?,
    val sdHls: String?,
): Serializable
