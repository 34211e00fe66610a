/*
 * Places an ad at a location with a priority and status, and every field may be null.
 */
package com.zenvora.base.bean

import java.io.Serializable

data class BannerData(
    val ad: Ad?,
    val app: String?,
    val createTime: Long?,
    val id: Int?,
    val location: String?,
    val priority: Int?,
    val status: String?,
    val updateTime: Long?
): Serializable
