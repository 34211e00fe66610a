/*
 * Holds one news article's text, status, tags, timestamps and per-platform read counts, with every
 * field nullable.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class and its fields.
 */
@Keep
data class NewsBody(
    //阅读量接口返回
    val androidReadCount: Int?,
    val appendStatus: String?,
    val attrs: NewsAttrs?,
    val content: String?,
    val contentType: String?,
    val createTime: Long?,
    val h5ReadCount: Int?,
    val id: String?,
    val iosReadCount: Int?,
    val pcReadCount: Int?,
    val publishStatus: String?,
    val publishTime: Long?,
    //阅读量字段
    val readingQuantity: Int?,
    val realReadCount: Int?,
    val summary: String?,
    val tags: ArrayList<String>?,
    val title: String?,
    val type: String?,
    val updateTime: Long?
)
