// Stand-in for the NetEase NIM SDK (not served): IM can't run here; every service answers with a failure.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.sdk.v2.conversation.V2NIMConversationService;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService;
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;

/**
 * getService returns the stand-in of a known service: sending a message, logging in or out and
 * clearing the unread count call the failure callback, and MixPushService calls onException, all
 * with "IM is not available". No message ever arrives, the unread total is 0 and the chatting
 * account is only recorded.
 */
public final class NIMClient {
    /** The code of the V2NIMError every stand-in service reports. */
    public static final int CODE_UNAVAILABLE = -1;
    public static final String UNAVAILABLE_MESSAGE = "IM is not available in this build";

    private static SDKOptions sdkOptions = createOptions();

    private static final V2NIMMessageService MESSAGE_SERVICE = new V2NIMMessageService() {
        @Override
        public void sendMessage(V2NIMMessage message, String conversationId, V2NIMSendMessageParams params,
                                V2NIMSuccessCallback<V2NIMSendMessageResult> success,
                                V2NIMFailureCallback failure, V2NIMProgressCallback progress) {
            fail(failure);
        }

        @Override
        public void addMessageListener(V2NIMMessageListener listener) {
            // nothing is ever received
        }
    };

    private static final V2NIMLoginService LOGIN_SERVICE = new V2NIMLoginService() {
        @Override
        public void login(String accountId, String token, V2NIMLoginOption option,
                          V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
            fail(failure);
        }

        @Override
        public void logout(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
            fail(failure);
        }
    };

    private static final V2NIMConversationService CONVERSATION_SERVICE = new V2NIMConversationService() {
        @Override
        public int getTotalUnreadCount() {
            return 0;
        }

        @Override
        public void clearTotalUnreadCount(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
            fail(failure);
        }
    };

    private static String chattingAccount;

    private static final MsgService MSG_SERVICE = (account, sessionType) -> chattingAccount = account;

    /**
     * The future calls onException as soon as setCallback runs, and never calls onFailed or
     * onSuccess.
     */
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

    /**
     * Unlike the real SDK, which answers after the server does, the failure callback runs at once
     * on the caller's thread, before the calling method returns; success and progress callbacks
     * are never called.
     */
    private static void fail(V2NIMFailureCallback failure) {
        if (failure != null) {
            failure.onFailure(new V2NIMError(CODE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
        }
    }

    /** Keeps the options; nothing is started. */
    public static void initV2(Context context, SDKOptions options) {
        sdkOptions = options;
    }

    public static SDKOptions getSDKOptions() {
        return sdkOptions;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == V2NIMMessageService.class) {
            return (T) MESSAGE_SERVICE;
        }
        if (service == MixPushService.class) {
            return (T) MIX_PUSH_SERVICE;
        }
        if (service == V2NIMLoginService.class) {
            return (T) LOGIN_SERVICE;
        }
        if (service == V2NIMConversationService.class) {
            return (T) CONVERSATION_SERVICE;
        }
        if (service == MsgService.class) {
            return (T) MSG_SERVICE;
        }
        // The real getService serves every SDK service interface; here any class but these five
        // throws.
        throw new IllegalArgumentException("no stand-in for " + service.getName());
    }
}
