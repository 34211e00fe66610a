/*
 * Holds the OkHttp client and socket that the WebSocketConnection$1 listener closes, and defines
 * ResultCallback, which reduces any number of reports to a single onResult call.
 */
package com.netease.yunxin.artemis.Network.websocket;

import com.netease.yunxin.artemis.Network.websocket.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

public final class WebSocketConnection {
    public OkHttpClient okHttpClient;
    public WebSocket webSocket;

    public final void closeWebSocket() {
        try {
            if (this.webSocket != null) {
                // 1000 is the WebSocket normal-closure code. Clearing the field makes later calls
                // no-ops, and any exception is swallowed.
                this.webSocket.close(1000, "Closing Connection");
                this.webSocket = null;
            }
        } catch (Throwable ignored) {
        }

    }

    public abstract static class ResultCallback {
        // Only the first result is delivered
        private final AtomicBoolean hasBeenCalled = new AtomicBoolean(false);

        public final void notifyResult(int code, boolean success, String message, List<String> log) {
            if (this.hasBeenCalled.compareAndSet(false, true)) {
                try {
                    log.add(String.format("notifyResult %s %s", message, (new Date()).getTime()));
                    // The log list is mutated before delivery. If this line or onResult throws,
                    // the flag is already set, so the -101 report below is the only one ever
                    // delivered.
                    this.onResult(code, success, StringUtil.join(log, ""));
                } catch (Throwable e) {
                    this.onResult(-101, false, "notifyResult error");
                }
            }

        }

        public abstract void onResult(int code, boolean success, String message);
    }
}
