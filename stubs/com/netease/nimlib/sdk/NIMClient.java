// Stand-in for the NetEase NIM SDK (not served): IM can't run here; every service answers with a failure.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService;

/**
 * getService returns the stand-in of a known service: sending a message calls the failure callback
 * and MixPushService calls onException, both with "IM is not available".
 */
public final class NIMClient {
    /** The code of the V2NIMError every stand-in service reports. */
    public static final int CODE_UNAVAILABLE = -1;
    public static final String UNAVAILABLE_MESSAGE = "IM is not available in this build";

    private static final SDKOptions SDK_OPTIONS = createOptions();

    private static final V2NIMMessageService MESSAGE_SERVICE =
            (message, conversationId, params, success, failure, progress) -> {
                if (failure != null) {
                    failure.onFailure(new V2NIMError(CODE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
                }
            };

    private static final MixPushService MIX_PUSH_SERVICE = enable -> callback -> {
        if (callback != null) {
            callback.onException(new IllegalStateException(UNAVAILABLE_MESSAGE));
        }
    };

    private NIMClient() {
    }

    private static SDKOptions createOptions() {
        SDKOptions options = new SDKOptions();
        options.mixPushConfig = new MixPushConfig();
        return options;
    }

    public static SDKOptions getSDKOptions() {
        return SDK_OPTIONS;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == V2NIMMessageService.class) {
            return (T) MESSAGE_SERVICE;
        }
        if (service == MixPushService.class) {
            return (T) MIX_PUSH_SERVICE;
        }
        throw new IllegalArgumentException("no stand-in for " + service.getName());
    }
}
