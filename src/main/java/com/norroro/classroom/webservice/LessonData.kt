/*
 * Holds the basic information of one classroom lesson as an immutable data class, with nullable
 * fields for values that may be absent and helper checks for live state and password entry. Being
 * Serializable, an instance is serialized together with the nested lesson objects it references.
 */
package com.norroro.classroom.webservice

import java.io.Serializable

//课堂基础信息
data class LessonData(
    val id: Long,

    val courseId: Long,

    val courseName: String?,

    val courseCategory: String?,

    val courseCategoryName: String?,

    val lessonName: String?,

    val startTime: String?,

    val endTime: String?,

    val startTimestamp: Long?,

    val endTimestamp: Long?,

    val coverUrl: String?,

    val hotImgUrl: String?,

    val remark: String?,

    val replayUrl: String?,

    val replayEffectiveTime: String?,

    val replayEffectiveTimestamp: String?,

    val state: String?,

    val type: String?,

    val createTime: String?,

    val timestamp: String?,

    val lessonUrl: LessonUrlData?,

    val roomId: Long,

    val viewRecord: ViewRecord?,//观看记录

    val subscribeState: Boolean,//直播是否预约

    val permission: Boolean, //false 需要跳转对应流程，true|表示权限通过

    val flag: String?,//通过课相关标识，success：通过， failed：未通过

    val hasQuiz: Boolean,

    val quizId: Long,

    val description: String?,

    val screenModes: ScreenModeData, //屏幕模式

    /**
     * <pre>
     * {
     * "name": "vod",
     * "state": "running",
     * "id": ""
     * "type":"mp4"
     * }
     * </pre>
     */
    val streams: LessonStream,//同屏流， 如果是vod，则id为roomId(lessonId)，如果是rtc，则id为rtc房间号

    val atmosphereTopUrl: String?,

    val atmosphereBottomUrl: String?,

    val fragmentMode: String?, //single单元课

    val fragments: List<LessonFragmentData>?, //课

    val currentFragmentId: Long,

    val currentFragment: LessonFragmentData?,


    val uv: Long,

    val pv: Long,

    val likeCount: Long,

    val likeCountUnique: Long,

    val streamId: String?,

    val liveInteractionEnable: String?,

    val introductionUrl: String?, //移动端直播互动详情页url

    val passwordState: String?,

    val password: String?
) : Serializable {

    // True only when state exactly equals STATE_LIVE_BEING; a null state, or a value that differs
    // in letter case, yields false.
    fun isLiveBeingState(): Boolean {
        return state == STATE_LIVE_BEING
    }

    // Only the literal "y" asks for a password, so a null passwordState, "Y" or any other value
    // means no input is needed.
    fun needInputPwd(): Boolean {
        return passwordState == "y"
    }



    // Shared string values that the fragmentMode and state fields are compared against.
    companion object {

        /**
         * Matches the fragmentMode value marked as a single-unit lesson.
         */
        const val FRAGMENT_MODE_SINGLE = "single"

        const val FRAGMENT_MODE_MULTIPLE = "multiple"

        /**
         * The four live-lesson states, of which only STATE_LIVE_BEING is checked by this class
         * itself.
         */
        const val STATE_LIVE_WAIT = "live_wait"

        const val STATE_LIVE_BEING = "live_being"

        const val STATE_LIVE_OVER = "live_over"

        const val STATE_LIVE_REPLAY = "live_replay"

    }
}
