/*
 * Listens to an OkHttp WebSocket and turns its first event into one result through a shared
 * ResultCallback. Every handler builds a message and calls notifyResult, which appends to the
 * shared messages list. Every handler then counts down the latch on every path so that a waiting
 * thread can continue. Most handlers also close the socket through the owning WebSocketConnection.
 * onClosed additionally shuts down the client's dispatcher executor and clears the client.
 */
package com.netease.yunxin.artemis.Network.websocket;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class WebSocketConnection$1 extends WebSocketListener {
    final WebSocketConnection connection;
    final WebSocketConnection.ResultCallback callback;
    /**
     * A raw List shared with the caller. onOpen adds its own entry, notifyResult adds another, and
     * the caller receives the joined entries.
     */
    final List messages;
    /**
     * Counted down exactly once per handler call, in both the normal path and the error path, so a
     * thread awaiting it is released whichever event fires.
     */
    final CountDownLatch latch;
    final SocketInfo socketInfo;

    public WebSocketConnection$1(WebSocketConnection connection, WebSocketConnection.ResultCallback callback, List messages, CountDownLatch latch, SocketInfo socketInfo) {
        super();
        this.connection = connection;
        this.callback = callback;
        this.messages = messages;
        this.latch = latch;
        this.socketInfo = socketInfo;
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        try {
            // Success is code 200. A null socket or response yields -102. Either way the socket is
            // closed straight afterwards, so an open is treated as a final outcome.
            if (webSocket != null && response != null) {
                this.messages.add(String.format("onOpen %s %s", response, (new Date()).getTime()));
                String message = String.format("onOpen done %s %s", response, (new Date()).getTime());
                this.callback.notifyResult(200, true, message, this.messages);
            } else {
                String message = String.format("webSocket or response is null %s %s %s", webSocket, response, (new Date()).getTime());
                this.callback.notifyResult(-102, false, message, this.messages);
            }
        } catch (Throwable e) {
            // The inner finally guarantees countDown and close even when reporting the error
            // itself throws. The return skips the tail, so neither runs twice.
            try {
                String message = String.format("onOpen error: %s", e);
                this.callback.notifyResult(-103, false, message, this.messages);
            } finally {
                this.latch.countDown();
                this.connection.closeWebSocket();
            }

            return;
        }

        this.latch.countDown();
        this.connection.closeWebSocket();
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        try {
            // The received text goes only into the result message and is not appended to the
            // messages list.
            String message = String.format("onMessage text: %s", text);
            this.callback.notifyResult(200, true, message, this.messages);
        } catch (Throwable e) {
            try {
                String message = String.format("onMessage text error: %s", e);
                this.callback.notifyResult(-104, false, message, this.messages);
            } finally {
                this.latch.countDown();
                this.connection.closeWebSocket();
            }

            return;
        }

        this.latch.countDown();
        this.connection.closeWebSocket();
    }

    @Override
    public final void onMessage(WebSocket webSocket, ByteString bytes) {
        try {
            // A null payload is reported as a failure with -105, and a present payload as 200. The
            // message includes socketInfo, not the bytes.
            if (bytes == null) {
                String message = String.format("onMessage bytes is null: %s", this.socketInfo);
                this.callback.notifyResult(-105, false, message, this.messages);
            } else {
                String message = String.format("onMessage bytes : %s", this.socketInfo);
                this.callback.notifyResult(200, true, message, this.messages);
            }
        } catch (Throwable e) {
            try {
                String message = String.format("onMessage bytes error: %s", e);
                this.callback.notifyResult(-106, false, message, this.messages);
            } finally {
                this.latch.countDown();
                this.connection.closeWebSocket();
            }

            return;
        }

        this.latch.countDown();
        this.connection.closeWebSocket();
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        try {
            String message = String.format("onClosing: %s %s %s", this.socketInfo, code, reason);
            // Uses the peer's close code as the result code, with success false. This handler
            // never calls closeWebSocket.
            this.callback.notifyResult(code, false, message, this.messages);
        } catch (Throwable e) {
            try {
                String message = String.format("onClosing error: %s", e);
                this.callback.notifyResult(-106, false, message, this.messages);
            } finally {
                this.latch.countDown();
            }

            return;
        }

        this.latch.countDown();
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        try {
            String message = String.format("onClosed: %s %s %s", this.socketInfo, code, reason);
            this.callback.notifyResult(code, false, message, this.messages);
        } catch (Throwable e) {
            try {
                String message = String.format("onClosing error: %s", e);
                this.callback.notifyResult(-107, false, message, this.messages);
            } finally {
                this.latch.countDown();
                this.connection.closeWebSocket();

                // Failures during shutdown are swallowed, so they cannot prevent the handler from
                // returning.
                try {
                    if (this.connection.okHttpClient != null) {
                        // Shuts down the executor and nulls the field, so a later pass finds no
                        // client and skips this block.
                        this.connection.okHttpClient.dispatcher().executorService().shutdown();
                        this.connection.okHttpClient = null;
                    }
                } catch (Throwable ignored) {
                }

            }

            return;
        }

        this.latch.countDown();
        this.connection.closeWebSocket();

        try {
            if (this.connection.okHttpClient != null) {
                this.connection.okHttpClient.dispatcher().executorService().shutdown();
                this.connection.okHttpClient = null;
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        try {
            String message = String.format("onFailure: %s %s %s", this.socketInfo, t, response);
            // The OkHttp failure reports -108, and an exception while reporting it reports -109.
            // Both paths then close the socket.
            this.callback.notifyResult(-108, false, message, this.messages);
        } catch (Throwable e) {
            try {
                String message = String.format("onFailure error: %s", e);
                this.callback.notifyResult(-109, false, message, this.messages);
            } finally {
                this.latch.countDown();
                this.connection.closeWebSocket();
            }

            return;
        }

        this.latch.countDown();
        this.connection.closeWebSocket();
    }
}
