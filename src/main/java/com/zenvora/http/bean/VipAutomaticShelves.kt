/*
 * Immutable pair of a nullable status flag and a Long time, used as VipAttrs.automaticShelves.
 */
package com.zenvora.http.bean

data class VipAutomaticShelves(
    val status: Boolean?,
    val time: Long?
)
