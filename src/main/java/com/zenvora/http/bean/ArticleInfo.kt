/*
 * Carries an article's nullable fields, including per-platform read counts and an Attrs block, and
 * converts itself into a ShareContent.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ArticleInfo(
    val androidReadCount: Int?,
    val appId: String?,
    val appendStatus: String?,
    val appendTime: Long?,
    val attrs: Attrs?,
    val authorId: String?,
    val content: String?,
    val contentType: String?,
    val createTime: Long?,
    val h5ReadCount: Int?,
    val id: Int?,
    val iosReadCount: Int?,
    val pcReadCount: Int?,
    val publishStatus: String?,
    val publishTime: Long?,
    val readingQuantity: Int?,
    val realReadCount: Int?,
    val summary: String?,
    val tags: ArrayList<String>?,
    val title: String?,
    val type: String?,
    val updateTime: Long?,
):Serializable{
    /**
     * Passes content, contentType, summary, title and id by position and null for the last two
     * arguments, so this order must match ShareContent's constructor.
     */
    fun convertToShareContent() = ShareContent(
        content,
        contentType,
        summary,
        title,
        id,
        null,
        null
    )
}
