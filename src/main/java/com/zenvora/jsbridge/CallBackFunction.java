package com.zenvora.jsbridge;

public interface CallBackFunction {
    /**
     * Receives the reply data for one bridge message.
     */
    void onCallBack(String data);
}
