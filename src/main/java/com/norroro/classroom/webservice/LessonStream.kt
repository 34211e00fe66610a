/*
 * Pairs a vertical and a horizontal LessonUrl into one Serializable value.
 */
package com.norroro.classroom.webservice

import com.zenvora.http.bean.LessonUrl
import java.io.Serializable

data class LessonStream(val vertical: LessonUrl, val horizontal: LessonUrl) : Serializable
