/*
 * Describes one ad by its text, image, link, extra payload and audience targets, and targets is
 * its only non-null field.
 */
package com.zenvora.base.bean

import java.io.Serializable

data class Ad(
    val app: String?,
    val createTime: Long?,
    val `data`: AdData?,
    val description: String?,
    val id: Int?,
    val img: String?,
    val title: String?,
    val updateTime: Long?,
    val url: String?,
    val targets: AdTarget
): Serializable
