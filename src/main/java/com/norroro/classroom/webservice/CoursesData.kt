/*
 * Holds one course from the course endpoints, with an optional current lesson and lesson list,
 * plus named string values for its status fields.
 */
package com.norroro.classroom.webservice

import java.io.Serializable

/**
 * Every field but updateTime is nullable with no default, so decoding can leave any of them null.
 * updateTime is 0 when the constructor is not given one. Java serialization also needs LessonData
 * to be Serializable whenever lesson or lessons is set.
 */
data class CoursesData(
    val courseId: Long?,
    val type: String?,
    val coverUrl: String?,
    val icon: String?,
    val courseName: String?,
    val remark: String?,
    val tags: String?,
    val liveState: String?,
    val subscribeStatus: String?,
    val showMode: String?,
    val treasureBoxStatus: String?,
    val lotteryStatus: String?,
    val flag: String?,
    val lesson: LessonData?,
    val lessons: MutableList<LessonData>?,
    val updateTime: Long = 0,
) : Serializable {

    /**
     * Known string values for the fields named in each constant. The treasure-box and lottery
     * constants use the same enabled and disabled strings.
     */
    companion object {
        /** 订阅状态：已订阅 */
        const val SUBSCRIBE_STATUS_SUBSCRIBED = "subscribed"

        /** 订阅状态：未订阅 */
        const val SUBSCRIBE_STATUS_UNSUBSCRIBED = "unsubscribed"

        /** 秘: 展示模式 */
        const val SHOW_MODE_PRIVATE_LIVE = "private-live"

        /**
         * 云: 展示模式
         */
        const val SHOW_MODE_PLAIN_LIVE = "plain-live"

        /** 宝箱状态：开启 */
        const val TREASURE_BOX_STATUS_ENABLED = "enabled"

        /** 宝箱状态：关闭 */
        const val TREASURE_BOX_STATUS_DISABLED = "disabled"


        /** 启用抽奖 */
        const val LOTTERY_STATUS_ENABLED = "enabled"

        /** 关闭抽奖 */
        const val LOTTERY_STATUS_DISABLED = "disabled"
    }
}
