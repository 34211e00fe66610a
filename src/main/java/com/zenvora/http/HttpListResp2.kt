package com.zenvora.http

/**
 * 带更新时间的非分页数据
 */
open class HttpListResp2<T>(ret: String?, msg: String?, info: List<T>, val updateTime: Long? = null) : HttpResp<List<T>>(ret, msg, info)
