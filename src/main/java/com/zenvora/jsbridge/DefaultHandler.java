package com.zenvora.jsbridge;

/**
 * Fallback handler. It ignores data, answers with a fixed string, and skips the reply when no
 * callback is given.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

}
