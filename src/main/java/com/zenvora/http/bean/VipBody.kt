/*
 * Holds one VIP content entry, such as its title, body, cover, tags, lesson link and publish
 * state; every property is nullable, so any field can be absent.
 */
package com.zenvora.http.bean

/**
 * Read counts are stored per platform beside readingQuantity and realReadCount, and nothing here
 * derives one count from the others.
 */
data class VipBody(
    val androidReadCount: Int?,
    val appendStatus: String?,
    val appendTime: Long?,
    val attrs: VipAttrs?,
    val content: String?,
    val contentType: String?,
    val createTime: Long?,
    val coverUrl: String?,
    val courseId: String?,
    val h5ReadCount: Int?,
    val lesson: Lesson?,
    val lessonId: Int?,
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
)
