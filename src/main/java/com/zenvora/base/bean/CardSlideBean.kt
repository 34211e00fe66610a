package com.zenvora.base.bean

/**
 * One card of the sliding chat cards: the sender's tag and nickname, the nickname replied to (null
 * when it is no reply), and the message.
 */
class CardSlideBean {
    var tag: String? = null
    var nickname: String? = null
    var replayName: String? = null
    var content: String? = null
}
