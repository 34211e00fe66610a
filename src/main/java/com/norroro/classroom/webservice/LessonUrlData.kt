/*
 * Lists a lesson's playback addresses by stream format; every field is nullable, so any of them
 * may be absent.
 */
package com.norroro.classroom.webservice

import java.io.Serializable

data class LessonUrlData(
    val defaultUrl: String?,
    val hls: String?,
    val ldHls: String?,
    val sdHls: String?,
    val rtmp: String?,
    val flv: String?
) : Serializable
