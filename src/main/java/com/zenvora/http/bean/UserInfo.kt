/*
 * Basic user identity data; every field, including attrs, may be null.
 */
package com.zenvora.http.bean

data class UserInfo(
    val attrs: UserAttrs?,
    val avatar: String?,
    val id: String?,
    val nickname: String?
)
