/*
 * Groups industry and concept ZltjBKBean lists with a total count and an update timestamp.
 */
package com.zenvora.http.bean

data class Zltj3x5xBkBean(
    val total: Int?,
    val industry: ArrayList<ZltjBKBean>,
    val concept: ArrayList<ZltjBKBean>,
    val updateTime: Long?
)
