/*
 * Groups an article's optional attributes and PdfInfo attachments; only tagGroup can be reassigned
 * after construction.
 */
package com.zenvora.http.bean

data class Attrs(
    val articleSource: String?,
    val editor: String?,
    val columnClassification: String?,
    val columnGroup: ArrayList<String>?,
    val permissions: ArrayList<String>?,
    val poster: String?,
    val productGroup: ArrayList<String>?,
    val accessorys: ArrayList<PdfInfo>?,
    var tagGroup: ArrayList<String>?,
    val videoPoster: String?,
)
