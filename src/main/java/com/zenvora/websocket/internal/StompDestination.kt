/*
 * Defines STOMP destination paths; the talk paths are prefixes that callers end with a room id.
 */
package com.zenvora.websocket.internal

///订阅
const val PRIVATE_RECEIVE_COMMAND_TALK = "/private/chatrooms/"
const val RECEIVE_COMMAND_TALK = "/qmx-public/"
const val RECEIVE_COMMAND_NOTICE = "/qmx-public/public"


/**
 * 消息订阅地址
 */
const val CONNECT_REMOTE_LISTENER = "/private/message"
const val COMMAND_STOCK_CHANGE = "/private/notice"

const val LOGIN_COMMAND = "/api/login"
