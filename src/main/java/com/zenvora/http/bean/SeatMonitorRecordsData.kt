/*
 * One seat monitor record whose data field holds JSON, parsed into period and premium type on
 * first request and then cached.
 */
package com.zenvora.http.bean

import com.google.gson.JsonSyntaxException
import com.dornevan.webservice.GsonManager

data class SeatMonitorRecordsData(
    val name: String,
    val type: String,
    val seat: String,
    val source: String?,
    val direction: String?,
    val tradeVal: String?,
    val tradeDate: Long,
    val data: String?
) {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and copies start
     * uncached.
     */
    private var cachedSeatMonitorRecordsDataData: SeatMonitorRecordsDataData? = null

    fun getSeatMonitorRecordsDataData(): SeatMonitorRecordsDataData? {
        // The cache stays null when data is empty or fails to parse, so every later call tries
        // again.
        if (cachedSeatMonitorRecordsDataData == null) {
            if (!data.isNullOrEmpty()) {
                // 只有在 data 非空时才解析
                cachedSeatMonitorRecordsDataData = try {
                    GsonManager.gson.fromJson(data, SeatMonitorRecordsDataData::class.java)
                } catch (e: JsonSyntaxException) {
                    null  // JSON 解析失败时返回 null
                }
            }
        }
        return cachedSeatMonitorRecordsDataData
    }

    data class SeatMonitorRecordsDataData(
        val period: String?,
        val premiumType: String?
    )
}
