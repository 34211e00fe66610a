/*
 * Loads seat-monitor trade records for a stock and regroups them for display. Both loaders emit an
 * empty list unless the period is the daily K-line; otherwise they query RetrofitManager.model for
 * the month range of the given timestamps and unwrap info. getDataSeatMonitorRecords restricts the
 * requested levels to the user's permissions. buildWrapperDataList then groups records into
 * wrappers, orders records inside each wrapper by type and orders wrappers by trade value.
 */
package com.zenvora.chart.nzlyd

import com.norroro.stock.chart.ChartRouterImpl
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.SeatMonitorRecordsData
import com.zenvora.http.bean.SeatMonitorRecordsDataWrapper

import io.reactivex.Observable

import java.math.BigDecimal

object GetDataSeatMonitorRecords {
    fun getDataSeatMonitorRecords(
        category: Category,
        newPeriod: Int,
        startTime: Long,
        endTime: Long
    ): Observable<List<SeatMonitorRecordsData>> {
        return if (newPeriod == PERIOD_KLINE_DAY) {
            // Without the base permission no request is made, whatever the sub-permissions.
            if (ChartRouterImpl.hasLdNzlydPermission()) {
                val level = StringBuilder()
                // level becomes a comma-separated list, with a comma added only after an earlier
                // entry; e.g. NS and YZ permitted gives "LDNZLYDNS,LDNZLYDYZ".
                if (ChartRouterImpl.hasLdNzlydNsPermission()) {
                    level.append("LDNZLYDNS")
                }
                if (ChartRouterImpl.hasLdNzlydSmPermission()) {
                    level.append(if (level.isEmpty()) "" else ",").append("LDNZLYDSM")
                }
                if (ChartRouterImpl.hasLdNzlydYzPermission()) {
                    level.append(if (level.isEmpty()) "" else ",").append("LDNZLYDYZ")
                }
                // With no permitted level there is nothing to ask for, so an empty list is emitted
                // instead of calling the server.
                if (level.isEmpty()) {
                    Observable.just(emptyList())
                } else {
                    // Timestamps arrive in seconds and are scaled to milliseconds before
                    // time2YearMonth formats them.
                    RetrofitManager.model
                        .getDataSeatMonitorRecords(
                            category.id,
                            (startTime * 1000L).time2YearMonth(),
                            (endTime * 1000L).time2YearMonth(),
                            level.toString()
                        )
                        .map {
                            // A response without info becomes an empty list, so subscribers never
                            // receive null.
                            it.info ?: emptyList()
                        }
                }
            } else {
                Observable.just(emptyList())
            }
        } else {
            Observable.just(emptyList())
        }
    }

    /**
     * Unlike the loader above, this one always requests all three levels and checks no permission.
     */
    fun getJGZFDataSeatMonitorRecords(
        category: Category,
        newPeriod: Int,
        startTime: Long,
        endTime: Long
    ): Observable<List<SeatMonitorRecordsData>> {
        return if (newPeriod == PERIOD_KLINE_DAY) {
            RetrofitManager.model
                .getDataSeatMonitorRecords(
                    category.id,
                    (startTime * 1000L).time2YearMonth(),
                    (endTime * 1000L).time2YearMonth(),
                    "LDNZLYDNS,LDNZLYDSM,LDNZLYDYZ"
                )
                .map {
                    it.info ?: emptyList()
                }
        } else {
            Observable.just(emptyList())
        }
    }


    /**
     * 解析营业部数据
     * 1. seat+source+direction+tradeVal+period+premiumType 算同一种席位类型
     * 2. 每个席位里面，按照游资->私募基金->牛散的性质排序
     * 3. 按照金额从大到小排序
     * */
    fun buildWrapperDataList(seatMonitorRecordsData: List<SeatMonitorRecordsData>?): List<SeatMonitorRecordsDataWrapper>? {

        // Null input yields null, while an empty list yields an empty list.
        if (seatMonitorRecordsData == null) {
            return null
        }
        // Records share a group only when seat, source, direction, tradeVal, period and
        // premiumType all agree; a missing detail object or field adds '-' to the key.
        return seatMonitorRecordsData.groupBy { data ->
            "${data.seat}_${data.source}_${data.direction}_${data.tradeVal}_${data.getSeatMonitorRecordsDataData()?.period ?: '-'}_${data.getSeatMonitorRecordsDataData()?.premiumType ?: '-'}"
        }.map {
            val list = it.value
            if (list.isEmpty()) {
                SeatMonitorRecordsDataWrapper(0, list)
            } else {
                SeatMonitorRecordsDataWrapper(list.first().tradeDate, list.sortedWith { data, data1 ->
                    val typeOrder = when (data.type) {
                        "niusan" -> -1
                        "priv-funds" -> 0
                        "hot-money" -> 1
                        else -> 0
                    }
                    val typeOrder1 = when (data1.type) {
                        "niusan" -> -1
                        "priv-funds" -> 0
                        "hot-money" -> 1
                        else -> 0
                    }
                    // Higher rank sorts first: hot-money 1, priv-funds and unknown types 0, niusan
                    // -1; e.g. niusan against hot-money gives 1 - (-1) = 2, so niusan goes after
                    // it. sortedWith is stable, so equal ranks keep their input order.
                    typeOrder1 - typeOrder
                })
            }
        }.filter { it.seatMonitorRecordsData.isNotEmpty() }
            .sortedWith { wrapper, wrapper1 ->
                val mainTradeVal = wrapper.seatMonitorRecordsData.first().tradeVal
                // tradeVal is part of the group key, so the first record's value stands for the
                // whole wrapper; wrappers without one sort last.
                val subTradeVal = wrapper1.seatMonitorRecordsData.first().tradeVal
                when {
                    mainTradeVal == null && subTradeVal == null -> 0
                    mainTradeVal == null -> 1
                    subTradeVal == null -> -1
                    else -> {
                        // A value that BigDecimal cannot parse counts as zero.
                        val mainBigDecimal = try {
                            BigDecimal(mainTradeVal)
                        } catch (e: Exception) {
                            BigDecimal.ZERO
                        }
                        val subBigDecimal = try {
                            BigDecimal(subTradeVal)
                        } catch (e: Exception) {
                            BigDecimal.ZERO
                        }
                        // The reversed comparison sorts in descending order, e.g. "1200.5" comes
                        // before "300".
                        subBigDecimal.compareTo(mainBigDecimal)
                    }
                }
            }
    }
}
