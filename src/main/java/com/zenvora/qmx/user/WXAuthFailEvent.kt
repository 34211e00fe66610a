package com.zenvora.qmx.user

/**
 * 微信授权失败/取消
 */
class WXAuthFailEvent(
    val type: Int
)
