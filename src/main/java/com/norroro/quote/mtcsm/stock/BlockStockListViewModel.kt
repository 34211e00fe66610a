/*
 * Fetches one block's stock strength list from the quote web service, caches it in mDataList and
 * publishes it sorted through bkStrengthDataList. getBkStrengthList must load data first: sortBy
 * and sortByDefault only re-sort the cached list and do nothing before a non-empty load. An empty
 * or failed response emits an empty list but keeps the earlier cache, so later sorts emit the old
 * data again. Sorting runs on the default dispatcher and emits a new sorted copy each time.
 */
package com.norroro.quote.mtcsm.stock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.tools.toBigDecimal
import com.norroro.quote.webservice.BkStrengthStockData
import com.norroro.quote.webservice.QuoteWebservice
import com.zenvora.http.isSuccessful
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BlockStockListViewModel : ViewModel() {

    /**
     * Holds the last non-empty server list in its original order; every sort starts from this
     * copy.
     */
    private var mDataList: List<BkStrengthStockData>? = null

    /**
     * Has no replay, so only collectors already subscribed when a list is emitted receive it.
     */
    private val mBkStrengthDataList = MutableSharedFlow<List<BkStrengthStockData>>()
    val bkStrengthDataList = mBkStrengthDataList.asSharedFlow()

    fun getBkStrengthList(bkId: String, date: String) {
        viewModelScope.launch {
            val response = QuoteWebservice.getBkStrengthStockList(date, bkId)
            if (response.isSuccessful()) {
                val info = response.info
                if (info.isNullOrEmpty()) {
                    mBkStrengthDataList.emit(emptyList())
                } else {
                    mDataList = info
                    sort(info)
                }
            } else {
                mBkStrengthDataList.emit(emptyList())
            }
        }
    }

    fun sortByDefault() {
        sortBy("netInflowValM_L_XL", false)
    }

    fun sortBy(sortBy: String, upDown: Boolean) {
        // Captured before launching so the coroutine sorts the list as it was when sortBy was
        // called.
        val dataList = mDataList ?: return
        viewModelScope.launch {
            sort(dataList, sortBy, upDown)
        }
    }

    private suspend fun sort(
        dataList: List<BkStrengthStockData>,
        sortBy: String = "netInflowValM_L_XL",
        upDown: Boolean = false
    ) {
        withContext(Dispatchers.Default) {
            // sortedBy is stable, so rows with equal keys keep the server's order.
            mBkStrengthDataList.emit(dataList.sortedBy { bkStrengthStockData ->
                val value = when (sortBy) {
                    "chgPct" -> bkStrengthStockData.chgPct.toBigDecimal()
                    "instHoldValChgPct" -> bkStrengthStockData.instHoldValChgPct.toBigDecimal()
                    "marginNetVal" -> bkStrengthStockData.marginNetVal.toBigDecimal()
                    "netInflowChgPctM_L_XL" -> bkStrengthStockData.netInflowChgPctM_L_XL.toBigDecimal()
                    "netInflowValM_L_XL" -> bkStrengthStockData.netInflowValM_L_XL.toBigDecimal()
                    "northCirculationHoldPct" -> bkStrengthStockData.northCirculationHoldPct.toBigDecimal()
                    "northCirculationHoldPctChg" -> bkStrengthStockData.northCirculationHoldPctChg.toBigDecimal()
                    "rotationAcceleration" -> bkStrengthStockData.rotationAcceleration.toBigDecimal()
                    "rotationIndex" -> bkStrengthStockData.rotationIndex.toBigDecimal()
                    "rotationStatus" -> if (bkStrengthStockData.rotationStatus) BigDecimal.ONE else BigDecimal.ZERO
                    "rotationTrend" -> {
                        // Maps the trend to 1, -1 or 0, so an ascending sort lists "down" first
                        // and "up" last.
                        when (bkStrengthStockData.rotationTrend) {
                            "up" -> {
                                BigDecimal.ONE
                            }
                            "down" -> {
                                BigDecimal.ONE.negate()
                            }
                            else -> {
                                BigDecimal.ZERO
                            }
                        }
                    }
                    "turnoverRate" -> bkStrengthStockData.turnoverRate.toBigDecimal()
                    else -> bkStrengthStockData.netInflowValM_L_XL.toBigDecimal()
                }

                // Missing values always sort last; descending order negates the key
                if (value == null) {
                    BigDecimal.valueOf(Long.MAX_VALUE)
                } else if (upDown) {
                    // Example, descending with values 5, 2 and missing: the keys are -5, -2 and
                    // Long.MAX_VALUE, giving 5, 2, missing.
                    value
                } else {
                    value.negate()
                }
            })
        }
    }
}
