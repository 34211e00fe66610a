// Stand-in for the NetEase NIM SDK (not served): options for sending a message; the app uses the defaults.
package com.netease.nimlib.sdk.v2.message.params;

public class V2NIMSendMessageParams {

    private V2NIMSendMessageParams() {
    }

    public static final class V2NIMSendMessageParamsBuilder {
        private V2NIMSendMessageParamsBuilder() {
        }

        public static V2NIMSendMessageParamsBuilder builder() {
            return new V2NIMSendMessageParamsBuilder();
        }

        public V2NIMSendMessageParams build() {
            return new V2NIMSendMessageParams();
        }
    }
}
