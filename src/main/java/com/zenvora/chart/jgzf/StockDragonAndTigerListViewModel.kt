/*
 * Loads the dragon-and-tiger list for a stock and the detail data for one trading day. Each method
 * starts several requests at once and zips their results into one value. The results reach the
 * caller's onNext or onError callbacks. Each subscription is bound to this ViewModel's ON_DESTROY
 * event, and API errors are filtered before delivery.
 */
package com.zenvora.chart.jgzf

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import com.zenvora.base.utils.time2Str
import com.zenvora.chart.nzlyd.GetDataSeatMonitorRecords
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.JGZFDataInfo
import com.zenvora.http.bean.SeatMonitorRecordsData
import com.zenvora.http.bean.SjfcIndividualStocksBuySellNewData
import com.zenvora.http.bean.VnsStockLeadingSummaryData
import com.zenvora.http.bean.VnsStockSignsLeadingData
import io.reactivex.Observable

class StockDragonAndTigerListViewModel(application: Application) : AndroidViewModel(application) {
    // 龙虎榜 类型枚举
    companion object {
        /**
         * Values passed as upListType to getDetails, which forwards them unchanged to the detail
         * and summary requests.
         */
        const val UP_LIST_TYPE_1 = 1
        const val UP_LIST_TYPE_3 = 3
    }

    fun getVnsStockSignsLeading(category: Category, startTime: Long, endTime: Long, newPeriod: Int, onNext: (List<JGZFDataInfo>) -> Unit, onError: (Throwable) -> Unit) {
        // Zip pairs the nth emission of the two sources, so a result is produced only when both
        // requests have emitted.
        Observable.zip(
            RetrofitManager.model.getVnsStockSignsLeading(category.id),
            GetDataSeatMonitorRecords.getJGZFDataSeatMonitorRecords(category, newPeriod, startTime, endTime)
        ) { vnsStockSignsLeadingDatas, seatMonitorRecordsDatas ->
            val list = vnsStockSignsLeadingDatas.info
            // mutableSetOf is insertion-ordered and drops duplicates. With leading dates [d1, d2]
            // and seat dates [d2, d3], days becomes [d1, d2, d3]: leading-list order first, then
            // seat-only dates.
            val days = mutableSetOf<Long>()
            list.forEach {
                days.add(it.tradeDate)
            }
            seatMonitorRecordsDatas.forEach {
                days.add(it.tradeDate)
            }

            // Builds one JGZFDataInfo per distinct date. The leading entry is the first one with
            // that date, or null if the date appears only in the seat records.
            days.map { day ->
                val vns = list.firstOrNull { it.tradeDate == day }
                // 当天没有席位数据时保持为 null
                var seatDatas: MutableList<SeatMonitorRecordsData>? = null
                seatMonitorRecordsDatas.forEach { seatData ->
                    if (seatData.tradeDate == day) {
                        // The list is created on the first match, so a day with no seat records
                        // passes null rather than an empty list to buildWrapperDataList.
                        val current = seatDatas ?: mutableListOf()
                        current.add(seatData)
                        seatDatas = current
                    }
                }
                JGZFDataInfo(day, vns, GetDataSeatMonitorRecords.buildWrapperDataList(seatDatas)?.toMutableList())
            }
        }.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
            .subscribeBy(
                onNext = onNext,
                onError = onError
            )
    }

    /**
     * 获取当前交易日的 明细数据。总三方，买三方，卖三方
     */
    fun getDetails(
        vnsStockSignsLeadingData: VnsStockSignsLeadingData, upListType: Int,
        onNext: (Triple<List<SjfcIndividualStocksBuySellNewData?>?, List<SjfcIndividualStocksBuySellNewData?>?, VnsStockLeadingSummaryData?>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val code = vnsStockSignsLeadingData.code
        val vnsCode = code
        // The code must contain a '.'; without one, index 1 throws IndexOutOfBoundsException. For
        // a code "A.B", symbol is "B" and code1 is "A".
        val symbol = code.split(".")[1]
        val code1 = code.split(".")[0]
        val tradeDate = vnsStockSignsLeadingData.tradeDate.time2Str("yyyy-MM-dd")
        // The buy and sell requests differ only in direction and sort field, each sorted
        // descending by its own amount.
        val buy =
            RetrofitManager.model.getSjfcIndividualStocksBuySellNew(
                symbol, code1,
                tradeDate, "BUY", upListType, "buyAmount", "desc"
            )
        val sell =
            RetrofitManager.model.getSjfcIndividualStocksBuySellNew(
                symbol, code1,
                tradeDate, "SELL", upListType, "sellAmount", "desc"
            )
        val summary =
            RetrofitManager.model.getVnsStockLeadingSummary(
                vnsCode,
                tradeDate,
                upListType
            )


      // All three requests must emit before the Triple is built. In the lambda, the second
      // parameter holds the sell response despite its name, so the Triple is (buy, sell, summary).
      Observable.zip(
            buy, sell, summary
        ) { sjfcIndividualStocksBuySellNewDatas, sjfcIndividualStocksBuySellNewDataBuysDatas, vnsStockLeadingSummaryData ->
            Triple(
                sjfcIndividualStocksBuySellNewDatas.info,
                sjfcIndividualStocksBuySellNewDataBuysDatas.info,
                vnsStockLeadingSummaryData.info
            )

        }.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
            .subscribeBy(
                onNext = onNext,
                onError = onError
            )
    }
}
