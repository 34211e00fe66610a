// Stand-in for the NetEase NIM SDK (not served): an IM message made by V2NIMMessageCreator.
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public class V2NIMMessage {
    private final String messageClientId;
    private final V2NIMMessageType messageType;
    private final long createTime;
    private final String attachmentPath;
    private final String attachmentName;

    V2NIMMessage(String messageClientId, V2NIMMessageType messageType, long createTime,
                 String attachmentPath, String attachmentName) {
        this.messageClientId = messageClientId;
        this.messageType = messageType;
        this.createTime = createTime;
        this.attachmentPath = attachmentPath;
        this.attachmentName = attachmentName;
    }

    public String getMessageClientId() {
        return messageClientId;
    }

    public V2NIMMessageType getMessageType() {
        return messageType;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The text of a text message; null for the image and video messages made here. */
    public String getText() {
        return null;
    }

    /** Set by the SDK when the message is sent or received; null for a message made here. */
    public String getConversationId() {
        return null;
    }

    @Override
    public String toString() {
        return "V2NIMMessage{" + messageClientId + ", " + messageType + ", " + attachmentName + " (" + attachmentPath + ")}";
    }
}
