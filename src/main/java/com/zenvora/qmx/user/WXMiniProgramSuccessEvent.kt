package com.zenvora.qmx.user

/**
 * 微信小程序成功事件
 */
class WXMiniProgramSuccessEvent
