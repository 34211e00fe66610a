/*
 * Pairs a list of ZltjBKBean entries with one update timestamp.
 */
package com.zenvora.http.bean

data class xx(
    val updateTime: Long?,
    val bks: ArrayList<ZltjBKBean>
)
