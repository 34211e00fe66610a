/*
 * A nullable envelope whose info is a plain list or null.
 */
package com.zenvora.http

class NullableHttpListResp<T>(ret: String?, msg: String?, info: List<T>?) : NullableHttpResp<List<T>?>(ret, msg, info)
