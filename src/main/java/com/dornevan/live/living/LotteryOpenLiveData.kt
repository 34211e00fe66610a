/*
 * Holds the open flag of one lottery id, with optional lottery details that default to null.
 */
package com.dornevan.live.living

import com.zenvora.http.bean.CoursesLotteriesData

data class LotteryOpenLiveData(
    val opened: Boolean,
    val lotteryId: Long,
    val coursesLotteriesData: CoursesLotteriesData? = null
)
