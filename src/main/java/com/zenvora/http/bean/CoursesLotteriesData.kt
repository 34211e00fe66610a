package com.zenvora.http.bean

/**
 * 直播间抽奖（福袋）接口 响应数据
 */
data class CoursesLotteriesData(
    // 活动id
    val id: Long,
    // 活动标题
    val title: String?,
    // 活动副标题
    val subtitle: String?,
    // 活动进度: started-进行中|drawn-已开奖|ended-已结束, any other value is not started yet
    val progress: String,
    // 开奖时间
    val lotteryTime: Long,
    // 中奖名额
    val winnerQuota: Int,
    // 参与人数
    val participantCount: Int,
    // 参与状态: participated-已参与
    val participantStatus: String?,
    // 中奖结果: win-中奖|lose-未中奖
    val lotteryResult: String?,
    // 使用状态: used-已使用|unuse-未使用
    val useStatus: String?,
    // 中奖记录id
    val lotteryRecordId: Long,
    // 参与条件
    val requirements: List<Requirement>?
) {

    /**
     * One task a user must complete before joining. task is the id reported back once it is done.
     */
    data class Requirement(
        val task: String?,
        // subscribe-course-订阅直播间|comment-发表评论
        val type: String?,
        val completed: Boolean,
        val data: Data
    ) {
        /**
         * Only the subscribe and comment tasks can be shown and done in the app.
         */
        val isSupportType: Boolean
            get() = TYPE_SUBSCRIBE_COURSE == type || TYPE_COMMENT == type

        /**
         * courseId belongs to a subscribe task, content to a comment task.
         */
        data class Data(
            val courseId: Int?,
            val content: String?
        )
    }

    companion object {
        const val TYPE_SUBSCRIBE_COURSE = "subscribe-course"
        const val TYPE_COMMENT = "comment"
    }
}
