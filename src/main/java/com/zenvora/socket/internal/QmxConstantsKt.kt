@file:JvmName("QmxConstantsKt")

package com.zenvora.socket.internal

//标志 Socket重连中
const val FLAG_SOCKET_RECONNECT_PROCESS: Int = 0x0001

//标志 Socket已经连接
const val FLAG_SOCKET_CONNECTED: Int = 0x0002

//标志 登陆中
const val FLAG_LOGIN_PROCESS: Int = 0x0004

/**
 * Success return code, held as a string.
 */
const val SOCKET_CODE_OK: String = "0"

//心跳间隔 60s
const val HEART_BEAT_TRACE_DELAYED: Long = 1000 * 60

/**
 * 1000 * 60 * 60 = 3,600,000 ms, one hour.
 */
const val TRADE_TIMEOUT_DELAYED: Long = 1000 * 60 * 60
