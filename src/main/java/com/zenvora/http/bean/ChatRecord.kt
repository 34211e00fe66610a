/*
 * Holds one chat message with its sender, content, moderation fields and an optional nested record
 * it replies to, and can copy a few of those fields into a CardSlideBean.
 */
package com.zenvora.http.bean

import com.zenvora.base.bean.CardSlideBean
import java.io.Serializable

/**
 * Only speakType is read-only after construction, and muteState defaults to false while every
 * other field defaults to null.
 */
class ChatRecord(
    val speakType: String? = null,
    var approvalState: String? = null,
    var avatarUrl: String? = null,
    var content: String? = null,
    var contentLength: Int? = null,
    var contentRemark: String? = null,
    var contentType: String? = null,
    var createTime: String? = null,
    var fileName: String? = null,
    var muteState: Boolean? = false,
    var nickname: String? = null,
    var recordId: Int? = null,
    var replyId: Int? = null,
    var roomId: Int? = null,
    var timestamp: Long? = null,
    var type: String? = null,
    var userId: String? = null,
    var replayInfo: ChatRecord? = null,
    var param: Param? = null,
    var badge: String? = null,
) : Serializable {
    companion object {
        const val TYPE_ADMIN = "admin"
        const val TYPE_USER = "user"

        //助教
        const val BADGE_ASSISTANT = "assistant"

        //vip
        const val BADGE_VIP = "vip"
    }

    /**
     * Builds a new CardSlideBean each call; tag and replayName stay null when param or replayInfo
     * is null.
     */
    fun convertToCardSlide(): CardSlideBean {
        return CardSlideBean().apply {
            tag = param?.tag
            // The label is needed because inside apply a bare nickname would resolve to the
            // CardSlideBean's own property.
            this.nickname = this@ChatRecord.nickname
            replayName = replayInfo?.nickname
            content = this@ChatRecord.content
        }
    }
}
