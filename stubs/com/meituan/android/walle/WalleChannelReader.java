// Stand-in for Walle (com.meituan.android.walle, not served): reads the channel written into an APK.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** No channel block is written into an APK here, so there is no channel. */
    public static String getChannel(Context context) {
        return null;
    }
}
