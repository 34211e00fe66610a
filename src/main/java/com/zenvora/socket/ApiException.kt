package com.zenvora.socket

/**
 * 接口错误
 */
class ApiException(val msg: String, val code: String = "") : Exception(msg)
