package com.zenvora.common.model

/**
 * 功能: 同意协议事件
 */
class AgreeProtocolEvent
