/*
 * Fetches data from QuoteWebservice.getBkStrength(3) inside viewModelScope and publishes the
 * outcome on a shared flow that callers read through getBkStrengthDataList. Each call to
 * getBkStrengthList emits exactly one value, which is null when the request fails.
 */
package com.norroro.quote.mtcsm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norroro.quote.webservice.BkStrengthDataV2
import com.norroro.quote.webservice.QuoteWebservice
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MtcsmHomeViewModel : ViewModel() {
    /**
     * With no replay, a value emitted while nothing is collecting is dropped, so a caller should
     * start collecting before calling getBkStrengthList.
     */
    private val mBkStrengthDataList = MutableSharedFlow<BkStrengthDataV2?>()

    private val bkStrengthDataList = mBkStrengthDataList.asSharedFlow()

    fun getBkStrengthDataList() = bkStrengthDataList

    fun getBkStrengthList() {
        viewModelScope.launch {
            val resp = QuoteWebservice.getBkStrength(3)
            // A failed response and a successful one without info both emit null, so collectors
            // cannot tell the two cases apart.
            if (resp.isSuccessful()) {
                if (resp.info != null) {
                    mBkStrengthDataList.emit(resp.info)
                } else {
                    mBkStrengthDataList.emit(null)
                }
            } else {
                mBkStrengthDataList.emit(null)
            }
        }
    }
}
