// Stand-in for the Huawei HMS push SDK (not served): push can't run here, so no token is issued.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Returns an empty token: HMS is not available in this build. */
    public String getToken(String appId, String scope) {
        return "";
    }
}
