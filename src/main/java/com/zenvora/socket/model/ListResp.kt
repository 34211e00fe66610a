/*
 * Resp whose payload is a list, passing ret, msg and info straight through.
 */
package com.zenvora.socket.model

open class ListResp<T>(ret: String?, msg: String?, info: List<T>) :
    Resp<List<T>>(ret, msg, info)
