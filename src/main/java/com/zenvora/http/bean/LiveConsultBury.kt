/*
 * Carries room, lottery, type and name strings with an optional code; source defaults to
 * "lottery".
 */
package com.zenvora.http.bean

data class LiveConsultBury(
    val roomId: String,
    val lotteryId: String,
    val type: String,
    val name: String,
    val code: String?,
    val source: String = "lottery"
)
