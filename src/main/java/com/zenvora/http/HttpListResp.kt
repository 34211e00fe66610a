/*
 * Response envelope whose info is a plain List, with no paging fields.
 */
package com.zenvora.http

open class HttpListResp<T>(ret: String?, msg: String?, info: List<T>) : HttpResp<List<T>>(ret, msg, info)
