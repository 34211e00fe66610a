/*
 * A read-only Serializable record of a class's id, name, links, badge, enabled flag and join time,
 * all nullable.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ClassInfo(
    val badge: String?,
    val enabled: Boolean?,
    val id: String?,
    val introUrl: String?,
    val joinTime: Long?,
    val name: String?,
    val url: String?
) : Serializable
