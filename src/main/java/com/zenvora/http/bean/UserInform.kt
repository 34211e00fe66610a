/*
 * Mutable holder pairing a notice type with a flag that defaults to off.
 */
package com.zenvora.http.bean

class UserInform(
    var noticeType: String? = null,   //消息类型
    var isOpen: Boolean = false
)
