// Stand-in for the Xiaomi push SDK (not served): push can't run here, so registration yields no id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Returns null: no registration id is ever issued here. */
    public static String getRegId(Context context) {
        return null;
    }
}
