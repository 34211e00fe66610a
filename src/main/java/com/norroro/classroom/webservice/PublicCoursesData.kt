/*
 * Holds one course entry from the web service; only courseId, type and hasPermission are non-null,
 * so callers must handle every other field being absent. The companion constants name the string
 * codes expected in showMode, category and the level fields. The extension getters in
 * PublicCoursesDataKt read these fields: serviceLevelsByName turns the serviceLevels entries that
 * match the level codes into display labels.
 */
package com.norroro.classroom.webservice

data class PublicCoursesData(
        val courseId: Long,
        val type: String,
        val category: String?,
        val categoryName: String?,
        val courseName: String?,
        val coverUrl: String?,
        val remark: String?,
        val tags: String?,
        val updateTime: String?,
        val flag: String?,
        val hasPermission: Boolean,
        val icon: String?,
        val showMode: String?,
        val treasureBoxStatus: String?,
        val lotteryStatus: String?,
        val biz: String?,
        val bizScene: String?,
        val bizStage: String?,
        val bizTeam: String?,
        val level: String?,
        val levelName: String?,
        val lesson: LessonData?,
        val lessons: List<LessonData>?,
        val serviceLevels: List<String>?,
        val title:String?,
        val subtitle:String?
) {
    companion object {

        //展示模式
        const val SHOW_MODE_PLAIN_LIVE = "plain-live"
        const val SHOW_MODE_PRIVATE_LIVE = "private-live"

        //问答 答疑
        const val CATEGORY_ANSWER = "answer"
        //知识 课程
        const val CATEGORY_KNOWLEDGE = "knowledge"
        //诊断 技巧
        const val CATEGORY_DIAGNOSIS = "diagnosis"

        //语录
        const val CATEGORY_QUOTE = "quote"

        //游客
        val LEVEL_GUEST = "guest"
        //普通
        const val LEVEL_COMMON = "common"
        //智盈
        const val LEVEL_EXPERIENCE = "experience"
        //擒龙
        const val LEVEL_STANDARD = "standard"
        //掘金
        const val LEVEL_PROFESSION = "profession"
        /**
         * A second profession code, which serviceLevelsByName labels as the U-key variant, while
         * LEVEL_PROFESSION gets the seat label.
         */
        const val LEVEL_PROFESSION_MINI = "professionmini"
        //私享
        const val LEVEL_EXCLUSIVE = "exclusive"
    }

}
