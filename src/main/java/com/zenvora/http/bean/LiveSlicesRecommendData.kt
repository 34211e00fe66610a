/*
 * Holds one recommended video slice with its start and end times, optional tags, and an optional
 * pair of horizontal and vertical video strings; convertUrl is the only mutable field.
 */
package com.zenvora.http.bean

/**推荐数据模型**/
data class LiveSlicesRecommendData(
    val id: Long,
    val title: String,
    val subtitle: String,
    val startTime: Long,//视频开始时间
    val endTime: Long,//视频结束时间

    val tags: List<String>?,//stock-analysis（个股分析），theme-analysis（题材分析），industry-analysis（行业分析） ，index-analysis（指数分析）
    var convertUrl: String?,
    val videos: LiveSlicesRecommendVideo?,
) {
    /**
     * Either variant may be null, so callers must handle a slice that has only one orientation or
     * neither.
     */
    data class LiveSlicesRecommendVideo(
        val horizontal:String?,
        val vertical:String?
    )

    companion object {
        /**
         * These are the known values found in tags; match against these constants instead of
         * literals.
         */
        const val TAGS_STOCK_ANALYSIS = "stock-analysis"
        const val TAGS_THEME_ANALYSIS = "theme-analysis"
        const val TAGS_INDUSTRY_ANALYSIS = "industry-analysis"
        const val TAGS_INDEX_ANALYSIS = "index-analysis"//指数分析
    }
}
