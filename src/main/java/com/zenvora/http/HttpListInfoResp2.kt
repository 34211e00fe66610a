package com.zenvora.http

/**
 * 带更新时间的分页数据
 */
open class HttpListInfoResp2<T>(ret: String?, msg: String?, info: ListInfo2<T>) : HttpResp<ListInfo2<T>>(ret, msg, info)
