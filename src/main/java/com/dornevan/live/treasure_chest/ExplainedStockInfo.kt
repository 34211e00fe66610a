package com.dornevan.live.treasure_chest

import com.zenvora.http.bean.CoursesAnalysesData

/**
 * @description: 已讲解的个股的展示数据
 */
data class ExplainedStockInfo(
    val coursesAnalysesData: CoursesAnalysesData,
    val convertImage: String?,
    val upDown: Float,
)
