/*
 * Response envelope whose info is a paged ListInfo holding total and list.
 */
package com.zenvora.http

open class HttpListInfoResp<T>(ret: String?, msg: String?, info: ListInfo<T>) : HttpResp<ListInfo<T>>(ret, msg, info)
