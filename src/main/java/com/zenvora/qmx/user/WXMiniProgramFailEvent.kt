package com.zenvora.qmx.user

/**
 * 微信小程序失败事件
 */
class WXMiniProgramFailEvent
