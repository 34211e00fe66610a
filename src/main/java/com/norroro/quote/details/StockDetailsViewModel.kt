/*
 * Loads a stock's id and tag list from QuoteWebservice and publishes a LiveDataResult of success
 * flag, message and data. Failures all post one empty placeholder, so observers always get
 * non-null data and must check the flag.
 */
package com.norroro.quote.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.LiveDataResult
import com.norroro.quote.webservice.QuoteWebservice
import com.norroro.quote.webservice.StockInfoData
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.launch

class StockDetailsViewModel : ViewModel() {
    /**
     * Created once and reused; its id is an empty string and its tags an empty list.
     */
    private val mEmpty = StockInfoData("", emptyList())

    private val mStockInfo = MutableLiveData<LiveDataResult<StockInfoData>>()
    val stockInfo: LiveData<LiveDataResult<StockInfoData>> = mStockInfo

    fun getStockInfo(stockId: String?) {
        // A null or empty id fails at once without a network call; postValue lets this be posted
        // from any thread.
        if (stockId.isNullOrEmpty()) {
            mStockInfo.postValue(LiveDataResult(false, "ID 为空", mEmpty))
            return
        }
        viewModelScope.launch {
            val response = QuoteWebservice.getStockInfo(stockId)
            if (response.isSuccessful()) {
                val stockInfoDataNull = response.info
                if (null != stockInfoDataNull) {
                    // A response whose info has a null or empty id counts as a failure even though
                    // the call itself succeeded.
                    if (stockInfoDataNull.id.isNullOrEmpty()) {
                        mStockInfo.postValue(
                            LiveDataResult(
                                false,
                                "返回 ID 为空",
                                mEmpty
                            )
                        )
                        return@launch
                    }
                    // Null tags become an empty list and null entries are dropped, so [a, null, b]
                    // yields [a, b].
                    val tags = stockInfoDataNull.tags?.filterNotNull() ?: emptyList()
                    mStockInfo.postValue(
                        LiveDataResult(
                            true,
                            "",
                            StockInfoData(stockInfoDataNull.id, tags)
                        )
                    )
                } else {
                    mStockInfo.postValue(LiveDataResult(false, "List is Empty", mEmpty))
                }
            } else {
                // A null server message falls back to "Error".
                mStockInfo.postValue(LiveDataResult(false, response.msg ?: "Error", mEmpty))
            }
        }
    }

}
