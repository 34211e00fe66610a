// Stand-in for the NetEase NIM SDK (not served): lets an app register vendor push itself and hand the token over.
package com.netease.nimlib.sdk.mixpush;

import android.util.Pair;

import com.netease.nimlib.sdk.mixpush.model.MixPushTypeEnum;

public interface IManualProvidePushTokenCallback {

    /** Called on a worker thread; returns the channel and the token that was obtained for it. */
    Pair<MixPushTypeEnum, String> onToken(MixPushTypeEnum suggestedPushType);
}
