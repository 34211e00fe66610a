// Stand-in for the NetEase NIM SDK (not served): SDK settings; only the mixed-push settings are used.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public MixPushConfig mixPushConfig;
}
