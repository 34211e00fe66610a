/*
 * Request context that records whether a success or failure reply was delivered. When the request
 * leaves the queue with neither, it reports a timeout before the base cleanup runs.
 */
package com.zenvora.socket.internal

import android.os.Handler
import bizsocket.android.AndroidRequestContext
import bizsocket.core.ResponseHandler
import bizsocket.tcp.Packet
import bizsocket.tcp.Request
import okio.ByteString

class QmxAndroidBizSocket(
    request: Request,
    requestPacket: Packet, responseHandler: ResponseHandler, handler: Handler?
) : AndroidRequestContext(request, requestPacket, responseHandler, handler) {

    /**
     * Set by either reply callback and read only in onRemoveFromQueue.
     */
    private var called = false

    override fun sendSuccessMessage(command: Int, data: ByteString?, requestPacket: Packet?) {
        super.sendSuccessMessage(command, data, requestPacket)
        called = true
    }

    override fun sendFailureMessage(command: Int, cause: Throwable?) {
        super.sendFailureMessage(command, cause)
        called = true
    }

    override fun onRemoveFromQueue() {
        if (!called) {
            callRequestTimeout()
        }
        super.onRemoveFromQueue()
    }
}
