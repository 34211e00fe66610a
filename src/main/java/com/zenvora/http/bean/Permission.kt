/*
 * Describes one permission for a user, with its type, status and expiry time, all nullable.
 */
package com.zenvora.http.bean

data class Permission(
    val expireTime: Long?,
    val permission: String?,
    val status: String?,
    val type: String?,
    val userId: String?
)
