/*
 * Holds a user's optional avatar, nested as attrs inside UserInfo.
 */
package com.zenvora.http.bean

data class UserAttrs(
    val avatar: String?
)
