/*
 * Immutable value of nullable fields where courseId is kept as a String while id and lessonId are
 * Ints.
 */
package com.zenvora.http.bean

data class ShareContent(
    val content: String?,
    val contentType: String?,
    val summary: String?,
    val title: String?,
    val id: Int?,
    val courseId:String?,
    val lessonId:Int?
)
