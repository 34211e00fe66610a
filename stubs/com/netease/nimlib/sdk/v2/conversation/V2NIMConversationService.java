// Stand-in for the NetEase NIM SDK (not served): the unread total over all conversations.
package com.netease.nimlib.sdk.v2.conversation;

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;

public interface V2NIMConversationService {

    int getTotalUnreadCount();

    void clearTotalUnreadCount(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure);
}
