/*
 * A sector entry with its net main inflow and stock count.
 */
package com.zenvora.http.bean

data class ZltjBKBean(
    val code: String?,
    val name: String?,
    val netMainInflow: Float?,
    val stockNum: Int?
): IRankTabList {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these two mutable
     * fields.
     */
    var isCheck: Boolean = false
    var updateTime: Long? = null
}
