/*
 * Keeps one OkHttp WebSocket to a fixed URL, passes its open, text and close events to an
 * OkHttpWebSocketListener, and reconnects after failures. Construction starts the first connect.
 * The live socket is stored only in onOpen and cleared on close or failure, so send and
 * isConnected follow that field. close sets a shutdown flag that stops retries and closes any
 * socket that opens afterwards.
 */
package com.dornevan.websocket.quote

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class OkHttpWebSocket(
        private val okHttpClient: OkHttpClient,
        private val webSocketUrl: String,
        private val pingInterval: Long,
        private val okHttpWebSocketListener: OkHttpWebSocketListener
) : WebSocketListener() {

    companion object {
        private const val TAG = "OkHttpWebSocket"

        private const val RETRY_COUNT = 5
        private const val RETRY_TIME_INTERVAL = 5000L
    }

    @Volatile
    private var mIsActiveShutdown: Boolean = false
    @Volatile
    private var mWebSocket: WebSocket? = null
    /**
     * Starts at 1, so with RETRY_COUNT 5 at most four reconnects follow consecutive failures (1→2,
     * 2→3, 3→4, 4→5, then stop); onOpen resets it to 1.
     */
    private var mRetryCount = 1
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The fields above are initialised before this block runs, so they are ready before OkHttp can
     * call back into this object.
     */
    init {
        connect()
    }

    override fun onOpen(
            webSocket: WebSocket,
            response: Response
    ) {
        super.onOpen(webSocket, response)
        Log.i(TAG, "onOpen: response = ${response}")
        mWebSocket = webSocket
        // A socket that opens after close was called is closed at once with code 1001, and the
        // listener is not told that it opened.
        if (mIsActiveShutdown) {
            webSocket.close(1001, "客户端主动关闭链接")
            return
        }
        mRetryCount = 1
        okHttpWebSocketListener.onOpen()
    }

    override fun onMessage(
            webSocket: WebSocket,
            text: String
    ) {
        super.onMessage(webSocket, text)
        Log.i(TAG, "onMessage: text = ${text}")
        okHttpWebSocketListener.onMessage(text)
    }

    override fun onMessage(
            webSocket: WebSocket,
            bytes: ByteString
    ) {
        super.onMessage(webSocket, bytes)
        Log.i(TAG, "onMessage: bytes = ${bytes}")
    }

    override fun onClosing(
            webSocket: WebSocket,
            code: Int,
            reason: String
    ) {
        super.onClosing(webSocket, code, reason)
        Log.i(TAG, "onClosing: code = ${code} reason = ${reason}")
    }

    override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String
    ) {
        super.onClosed(webSocket, code, reason)
        Log.i(TAG, "onClosed: code = ${code} reason = ${reason}")
        okHttpWebSocketListener.onClosed()
        mWebSocket = null
    }

    override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?
    ) {
        super.onFailure(webSocket, t, response)
        Log.i(TAG, "onFailure: t = ${t} response = ${response}")
        // A failure also reports onClosed to the listener, then schedules a retry.
        okHttpWebSocketListener.onClosed()
        mWebSocket = null
        retryConnect()
    }

    fun send(text: String): Boolean {
        Log.i(TAG, "send: text = ${text}")
        // Returns false until onOpen has stored a socket, and again after a close or failure.
        return mWebSocket?.send(text) ?: false
    }

    fun send(bytes: ByteString): Boolean {
        Log.i(TAG, "send: bytes = ${bytes}")
        return mWebSocket?.send(bytes) ?: false
    }

    fun close() {
        mIsActiveShutdown = true
        mWebSocket?.close(1001, "客户端主动关闭链接")
    }

    fun isConnected() = mWebSocket != null

    private fun connect() {
        mWebSocket = null
        // Derives a client from the shared one, with the ping interval in seconds.
        okHttpClient.newBuilder().pingInterval(pingInterval, TimeUnit.SECONDS).build()
                .newWebSocket(Request.Builder().url(webSocketUrl).build(), this)
    }

    private fun retryConnect() {
        if (mIsActiveShutdown) {
            return
        }
        if (mRetryCount >= RETRY_COUNT) {
            return
        }
        mRetryCount++
        mHandler.postDelayed({
            if (!mIsActiveShutdown) {
                connect()
            }
        }, RETRY_TIME_INTERVAL)
    }
}
