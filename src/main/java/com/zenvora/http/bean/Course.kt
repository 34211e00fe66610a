/*
 * Serializable course data that may hold a lesson. Its status fields are plain strings, and the
 * companion lists the values they take.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * Java serialization succeeds only if a non-null lesson is itself serializable.
 */
data class Course(
    var courseId: String? = null,
    var courseName: String? = null,
    var coverUrl: String? = null,
    var flag: String? = null,
    var remark: String? = null,
    var tags: String? = null,
    var type: String? = null,
    var lesson: Lesson? = null,
    var icon: String? = null,
    var updateTime: Long = 0,
    //是否已预约
    val subscribeStatus: String?,
    //直播间模式
    val showMode: String?,
    //宝箱状态
    val treasureBoxStatus: String?,
    //抽奖状态
    val lotteryStatus: String?
):Serializable{
    /**
     * The treasure box and lottery constants share the strings enabled and disabled, so either set
     * matches both fields.
     */
    companion object{
        const val SUBSCRIBE_STATUS_SUBSCRIBED = "subscribed"
        const val SUBSCRIBE_STATUS_UNSUBSCRIBED = "unsubscribed"
        const val SHOW_MODE_PRIVATE_LIVE = "private-live"
        const val SHOW_MODE_PLAIN_LIVE = "plain-live"
        const val TREASURE_BOX_STATUS_ENABLED = "enabled"
        const val TREASURE_BOX_STATUS_DISABLED = "disabled"
        const val LOTTERY_STATUS_ENABLED = "enabled"
        const val LOTTERY_STATUS_DISABLED = "disabled"
    }
}
