/*
 * Defines an exception carrying a server code and message, plus a type check.
 */
package com.zenvora.websocket

class WsApiException(val code: String, val msg: String = "") : Exception(msg)

fun Throwable.isApiExcetion() = this is WsApiException
