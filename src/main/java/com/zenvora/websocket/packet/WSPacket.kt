/*
 * Serializes a packet into a JSON object with a header and a body, using the shared key constants.
 * build calls buildHeader, which reads the app version name and the command inherited from Packet.
 * It then attaches the body set earlier through setBody.
 */
package com.zenvora.websocket.packet

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.zenvora.websocket.util.KEY_COMMAND
import com.zenvora.websocket.util.TAG
import com.zenvora.websocket.util.WS_BODY
import com.zenvora.websocket.util.WS_HEADER
import org.json.JSONObject

class WSPacket : Packet() {

    private var body: JSONObject? = null

    override val content: String
        get() = throw NotImplementedError("An operation is not implemented: Not yet implemented")

    fun setBody(params: JSONObject) {
        this.body = params
    }

    fun build(context: Context): String {
        val rootJson = JSONObject()
        rootJson.put(WS_HEADER, buildHeader(context))
        // A null body makes put remove the key, so the output then holds only the header.
        rootJson.put(WS_BODY, body)

        LogUtils.i(TAG, "packet content > $rootJson")
        return rootJson.toString()
    }

    private fun buildHeader(context: Context): JSONObject {
        val headerJson = JSONObject()
        headerJson.put("version", AppUtils.getAppVersionName())
        headerJson.put(KEY_COMMAND, command)
        headerJson.put("uuid", "")
        headerJson.put("ack", false)

        return headerJson
    }

}
