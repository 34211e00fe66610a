/*
 * Describes one user's lottery participation and result, with participation and use times held as
 * Long values and usage tracked by useStatus.
 */
package com.zenvora.http.bean

data class LotteriesResultsData (
    val id:Long,
    val lotteryId:Long,
    val userId:String?,
    val nickName :String?,
    val avatar:String?,
    val participateTime:Long,
    val lotteryTitle :String,
    val lotterySubtitle :String,
    val lotteryProgress :String,
    val lotteryResult :String,
    val useStatus :String,
    val useTime :Long
){
    companion object{
        /**
         * These are the two known useStatus values; compare useStatus against these constants.
         */
        const val USE_STATUS_UNUSE = "unuse"
        const val USE_STATUS_USED = "used"
    }
}
