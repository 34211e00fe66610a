/*
 * A nullable envelope whose info is a paged ListInfo or null.
 */
package com.zenvora.http

open class NullableHttpListInfoResp<T>(ret: String?, msg: String?, info: ListInfo<T>?) : NullableHttpResp<ListInfo<T>?>(ret, msg, info)
