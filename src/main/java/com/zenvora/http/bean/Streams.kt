/*
 * Pairs a vertical and a horizontal LessonUrl as one immutable value.
 */
package com.zenvora.http.bean

data class Streams(val vertical:LessonUrl,val horizontal:LessonUrl)
