/*
 * Serializable holder for one content item's read counts, status values, timestamps, tags and
 * text, which builds a CommentData summary from those fields each time it is read.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HoldBody(
    val androidReadCount: Int?,
    val appendStatus: String?,
    val appendTime: Long?,
    val attrs: HoldAttrs?,
    val content: String?,
    val contentType: String?,
    val createTime: Long?,
    val h5ReadCount: Int?,
    val id: String?,
    val iosReadCount: Int?,
    val pcReadCount: Int?,
    val publishStatus: String?,
    val publishTime: Long?,
    val readingQuantity: Int?,
    val realReadCount: Int?,
    val summary: String?,
    val tags: List<String>?,
    val title: String?,
    val type: String?,
    val updateTime: Long?
) : Serializable {

    // Always rebuilt from this body, using at most the first 50 characters of the content.
    var commentData: CommentData? = null
        get() {
            // A 120-character content becomes its first 50 characters, while content of 50 or
            // fewer characters, or null, passes through unchanged.
            val shortContent = if (50 < (content?.length ?: 0)) content?.substring(0, 50) else content
            // Null text becomes an empty string, a null publish time becomes 0, and missing attrs
            // give an empty classification.
            return CommentData(
                id,
                shortContent ?: "",
                publishTime ?: 0L,
                if (attrs == null) "" else attrs.columnClassification
            )
        }

}
