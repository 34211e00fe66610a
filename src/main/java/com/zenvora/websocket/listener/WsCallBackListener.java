package com.zenvora.websocket.listener;

/**
 * Receives one converted STOMP message: the data as the listener's type together with the raw
 * text, or the failure met while converting or handling it.
 */
public interface WsCallBackListener<T> {

    void onSuccess(T data, String message);

    void onFailure(Throwable throwable);
}
