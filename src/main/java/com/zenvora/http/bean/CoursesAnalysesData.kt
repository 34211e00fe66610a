/*
 * Models one course analysis entry: title, status and type as plain strings, an optional stock
 * payload and optional video links, with id and liveSliceId defaulting to -1 when not passed.
 */
package com.zenvora.http.bean

data class CoursesAnalysesData(
    val id: Long = -1L,
    val title: String?,
    val status: String?,
    val type: String?,
    val code:String?,
    val name:String?,
    val data: StockData?,
    val liveSliceId: Int = -1,
    val videos: VideoData?
) {
    data class StockData(
        val code:String,
        val name: String
    )

    data class VideoData(
        val horizontal: String?,
        val vertical: String?
    )

    /**
     * Known values for the type and status strings; the fields themselves are not restricted to
     * these.
     */
    companion object {
        /*大盘*/
        const val TYPE_INDEX = "index"
        /*热点*/
        const val TYPE_THEME = "theme"
        /*板块*/
        const val TYPE_BK = "bk"
        /*股票*/
        const val TYPE_STOCK = "stock"

        /*无状态*/
        const val STATUS_NONE = "none"
        /*态势生成中*/
        const val STATUS_CREATING = "creating"
        /*态势分析中*/
        const val STATUS_ANALYSING = "analysing"
        /*生成完成*/
        const val STATUS_CREATED = "created"
    }
}
