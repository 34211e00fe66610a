// Stand-in for the vivo push SDK (not served): push can't run here; turning push on reports a failure state.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state reported when push is requested: the service is not available. */
    public static final int STATE_UNAVAILABLE = -1;

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_UNAVAILABLE);
        }
    }

    /** Returns null: no registration id is ever issued here. */
    public String getRegId() {
        return null;
    }
}
