// Stand-in for the NetEase NIM SDK (not served): makes local image and video messages.
package com.netease.nimlib.sdk.v2.message;

import java.util.UUID;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

public final class V2NIMMessageCreator {
    private V2NIMMessageCreator() {
    }

    /**
     * Ignores sceneName, width and height, which the NIM SDK keeps on the message.
     */
    public static V2NIMMessage createImageMessage(String imagePath, String name, String sceneName, int width, int height) {
        return new V2NIMMessage(UUID.randomUUID().toString(), V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE,
                System.currentTimeMillis(), imagePath, name);
    }

    public static V2NIMMessage createVideoMessage(String videoPath, String name, String sceneName, int duration, int width, int height) {
        return new V2NIMMessage(UUID.randomUUID().toString(), V2NIMMessageType.V2NIM_MESSAGE_TYPE_VIDEO,
                System.currentTimeMillis(), videoPath, name);
    }
}
