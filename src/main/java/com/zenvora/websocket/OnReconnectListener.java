/*
 * Declares a single no-argument callback, onReconnect, for listeners to implement.
 */
package com.zenvora.websocket;

public interface OnReconnectListener {
    void onReconnect();
}
