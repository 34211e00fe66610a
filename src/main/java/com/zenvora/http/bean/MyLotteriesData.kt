package com.zenvora.http.bean

/**
 * 我的抽奖中奖列表接口 响应数据 - 数据
 */
data class MyLotteriesData(
    // 中奖记录id
    val id: Long,
    // 活动id
    val lotteryId: Long,
    // 用户id
    val userId: String,
    // 用户昵称
    val nickName: String,
    // 用户头像
    val avatar: String,
    // 参与时间
    val participateTime: Long,
    // 活动标题
    val lotteryTitle: String,
    // 活动副标题
    val lotterySubtitle: String,
    // 活动进度
    val lotteryProgress: String,
    // 中奖结果
    val lotteryResult: String,
    // 使用状态: used-已使用|unuse-未使用
    val useStatus: String,
    // 使用时间
    val useTime: Long,

    // 中奖奖品使用类型:
    //  live-consult-直播间咨询
    val useType: String,
    // 中奖奖品对应useType的业务id(如:useType为live-consult, 则对应的就是直播间id)
    val userTargetId: Int,

    // ------ 分析报告相关字段 ------

    // 分析报告推送状态
    // unanalyse-未分析,analyzed-已分析
    val analysisStatus: String,
    // 分析报告数据
    val data: CoursesAnalysesData?
) {
    /**
     * These are the exact wire strings for useStatus, useType and analysisStatus, so compare
     * against these constants rather than literals. Any other value the server sends matches none
     * of them, and data is only expected to carry a report once analysisStatus is analyzed.
     */
    companion object {
        // ======= 使用状态 =============
        // 已使用
        const val USE_STATUS_USED = "used"
        // 未使用
        const val USE_STATUS_UNUSE = "unuse"

        // ========= 使用类型 ===========
        // 直播间咨询
        const val USE_TYPE_LIVE_CONSULT = "live-consult"

        // ===  分析报告状态
        // 未分析
        const val ANALYSIS_STATUS_UNANALYSE = "unanalyse"
        // 已分析
        const val ANALYSIS_STATUS_ANALYZED = "analyzed"
    }
}
