/*
 * Base for outgoing packets: a command name, optional description and serialized content.
 */
package com.zenvora.websocket.packet

abstract class Packet {
    abstract val content: String

    var command: String = ""
    var description: String? = null
}
