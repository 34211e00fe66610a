/*
 * Builds a flat JSON message from a token, the inherited command, a fresh UUID per call and
 * optional data.
 */
package com.zenvora.websocket.packet

import com.blankj.utilcode.util.LogUtils
import org.json.JSONObject
import java.util.UUID

class StompPacket : Packet() {
    private var data: JSONObject? = null
    private val TAG: String = "StompManager"

    override val content: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")

    fun setData(params: JSONObject) {
        this.data = params
    }

    fun build(token: String): String {
        val rootJson = JSONObject()
        rootJson.put("token", token)
        rootJson.put("command", command)
        rootJson.put("uuid", UUID.randomUUID())
        // If setData was never called, put with null removes the key, so the message lacks a data
        // field.
        rootJson.put("data", data)

        LogUtils.i(TAG, "packet content > $rootJson")
        return rootJson.toString()
    }
}
