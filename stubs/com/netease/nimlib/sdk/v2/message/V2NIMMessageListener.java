// Stand-in for the NetEase NIM SDK (not served): receives new IM messages.
package com.netease.nimlib.sdk.v2.message;

import java.util.List;

public interface V2NIMMessageListener {

    void onReceiveMessages(List<V2NIMMessage> messages);
}
