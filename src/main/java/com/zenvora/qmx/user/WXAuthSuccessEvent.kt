package com.zenvora.qmx.user

/**
 * 微信授权成功，code 为微信返回的授权码
 */
class WXAuthSuccessEvent(
    val code: String
)
