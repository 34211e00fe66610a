/*
 * Callbacks that OkHttpWebSocket uses to report open, incoming text, and closure or failure.
 */
package com.dornevan.websocket.quote

interface OkHttpWebSocketListener {

    fun onOpen()
    fun onMessage(text: String)
    fun onClosed()
}
