/*
 * Models one live consult message with its text, a lottery record id and a non-null stock payload,
 * plus the type strings it may carry.
 */
package com.zenvora.http.bean

data class CoursesLiveConsultsData(
    val type: String,
    val content: String,
    val lotteryRecordId: Long,
    val data: Data
) {
    data class Data(
        val name:String,
        val code:String,
        /*标签*/
        val position:String,
        val buyPrice:String
    )

    companion object {
        /*大盘*/
        const val TYPE_INDEX = "index"
        /*板块*/
        const val TYPE_BK = "bk"
        /*股票*/
        const val TYPE_STOCK = "stock"

    }
}
