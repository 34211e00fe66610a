/*
 * Row content for one lottery, where remainingTime can change but the lottery data stays fixed.
 */
package com.dornevan.live.treasure_chest

import com.zenvora.http.bean.CoursesLotteriesData

data class LuckyBagData(var remainingTime: Long, val coursesLotteriesData: CoursesLotteriesData)
