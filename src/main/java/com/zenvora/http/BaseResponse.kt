package com.zenvora.http

/**
 * Http响应基类
 */
open class BaseResponse<T>(
    val ret: String?,
    val msg: String?,
    val info: T
)
