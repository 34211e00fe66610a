/*
 * Records one permission entry: owner, type, status and expiry, each possibly null.
 */
package com.zenvora.http.bean

data class IndicatorPermission(
        val expireTime: Long?,
        val expired: Boolean?,
        val permission: String?,
        val status: String?,
        val type: String?,
        val userId: String?)
