// Stand-in for the Meizu push SDK (not served): push can't run here, so registration yields no id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }

    /** Returns null: no push id is ever issued here. */
    public static String getPushId(Context context) {
        return null;
    }
}
