package com.zenvora.jsbridge;

public interface BridgeHandler {

    /**
     * Handles a message from the page. The reply goes through function, which may be null.
     */
    void handler(String data, CallBackFunction function);

}
