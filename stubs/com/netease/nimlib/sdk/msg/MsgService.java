// Stand-in for the NetEase NIM SDK (not served): which conversation the user is reading.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface MsgService {
    /** Every conversation is being read: no notification for any message. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** No conversation is being read. */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
