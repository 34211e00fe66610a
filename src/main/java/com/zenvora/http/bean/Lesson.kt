/*
 * Holds one lesson's data as a serializable data class, with nearly every property nullable or
 * defaulted so a partly filled payload still builds an instance. Two helpers read its string
 * fields: one compares passwordState with "y", the other compares state with the living constant
 * in the companion object.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * Serializable lets an instance be written out whole, so any non-null nested object such as
 * LessonUrl, ViewRecord, Streams or AttrsData must also be serializable at runtime.
 */
data class Lesson(

    var coverUrl: String? = null,

    var createTime: String? = null,

    var endTimestamp: Long? = null,

    var hotImgUrl: String? = null,

    var id: Int? = null,

    var lessonName: String? = null,

    var lessonUrl: LessonUrl? = null,

    var remark: String? = null,

    var replayUrl: String? = null,

    var roomId: Int? = null,

    var startTimestamp: Long = 0,

    var state: String? = null,
    var timestamp: Long? = null,
    var type: String? = null,
    var url: String? = null,
    var courseIds: ArrayList<Int>? = null,

    var viewRecord: ViewRecord? = null,
    var currentPosition: Long? = null,
    var isCurrentLiving: Boolean = false,
    var replayEffectiveTimestamp: Long? = null,
    var courseName: String? = null,
    var courseRemark: String? = null,
    var isFirstLesson: Boolean? = false,
    var coursePosition: Int = -1,
    var lessonPosition: Int = -1,
    var isEmpty: Boolean = false,
    var subscribeState: Boolean = false,
    var permission: Boolean = false,
    var passwordState: String = "",
    var covers: HashMap<String, String>? = null,
    var password: String  = "",
    val streams: Streams? = null,
    val videos: Streams? = null,//点播
    val description: String? = null,//课程描述
    val screenModes: ScreenModes? = null,//直播方向
    val fragmentMode: String? = null,
    val fragments: List<LessonFragments>? = null,//点播分片
    val uv: Long = 0L,//浏览量
    val likeCount: Long = 0L,//喜欢数
    var  attrs:AttrsData? = null

) : Serializable {

    fun needInputPwd(): Boolean {
        // Exact, case-sensitive match: "Y", the default empty string or any other value gives
        // false.
        return this.passwordState == "y"
    }

    fun isLiving(): Boolean {
        // A null state gives false, as does every other state, including replay or wait.
        return LIVE_STATE_LIVING == state
    }

    /**
     * Only LIVE_STATE_LIVING is read by code in this class.
     */
    companion object {
        //课堂状态
        /**
         * 停播
         */
        const val LIVE_STATE_CLOSE = "live_close"

        /**
         * 直播中
         */
        const val LIVE_STATE_LIVING = "live_being"

        /**
         * 私密等待
         */
        const val LIVE_STATE_PRIVATE_WAIT = "private_wait"

        /**
         * 直播间尚未开放
         */
        const val LIVE_STATE_WAIT = "live_wait"
        const val LIVE_STATE_UNDONE = "undone"
        const val LIVE_STATE_REPLAY = "live_replay"

        /**
         * 直播结束
         */
        const val LIVE_STATE_OVER = "live_over"
        const val LIVE_STATE_FINISH = "finish"
    }

}
