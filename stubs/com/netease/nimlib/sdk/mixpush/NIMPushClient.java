// Stand-in for the NetEase NIM SDK (not served): registration of the app's own vendor push handling.
package com.netease.nimlib.sdk.mixpush;

public final class NIMPushClient {
    private static IManualProvidePushTokenCallback manualProvidePushTokenCallback;

    private NIMPushClient() {
    }

    /** Kept for a push start-up that never happens here. */
    public static void registerManuallyProvidePushTokenCallback(IManualProvidePushTokenCallback callback) {
        manualProvidePushTokenCallback = callback;
    }
}
