/*
 * Accepts a packet only when ProtocolUtil.isSuccessResponse reports it as a success.
 */
package com.zenvora.socket.internal

import bizsocket.core.PacketValidator
import bizsocket.tcp.Packet
import com.zenvora.socket.util.ProtocolUtil

class QmxPacketValidator : PacketValidator {
    override fun verify(pck: Packet?): Boolean {
        return ProtocolUtil.isSuccessResponse(pck)
    }
}
