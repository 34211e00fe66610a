/*
 * Declares quote snapshot socket requests. In each method, the annotations give a command number
 * and description, a tag sent with the request and a JSON query map. Each method returns an
 * Observable of a string Response.
 */
package com.zenvora.socket

import bizsocket.base.QueryMap
import bizsocket.base.Request
import bizsocket.base.Tag

import com.zenvora.socket.internal.QmxInternalApi
import com.zenvora.socket.util.Response

import io.reactivex.Observable

import org.json.JSONObject

interface SocketService {

    /**
     * 查询快照
     */
    @Request(cmd = 15001, desc = "查询快照")
    @QmxInternalApi
    fun querySnapshoot(@Tag tag: Any, @QueryMap qms: JSONObject): Observable<Response<String>>

    /**
     * 订阅快照
     */
    @QmxInternalApi
    @Request(cmd = 1002, desc = "订阅快照")
    fun subscribeQuote(@Tag tag: Any, @QueryMap qms: JSONObject): Observable<Response<String>>

    /**
     * 取消快照订阅
     */
    @QmxInternalApi
    @Request(cmd = 1002, desc = "取消快照订阅")
    fun unsubscribeSnapshoot(@Tag tag: Any, @QueryMap qms: JSONObject): Observable<Response<String>>

}
