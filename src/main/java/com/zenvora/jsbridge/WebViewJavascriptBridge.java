package com.zenvora.jsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    /**
     * Like send(data), but the reply arrives through function.
     */
    void send(String string, CallBackFunction function);
}
