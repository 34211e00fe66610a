/*
 * Polls the quote web service for the up/down distribution and publishes each successful result on
 * a shared flow. A single job reference keeps one loop running at a time: starting a new loop
 * cancels the previous one, and cancelWhileQueryUpDownDistribute stops it. The loop runs in
 * viewModelScope, so it also ends when the view model is cleared.
 */
package com.norroro.quote.market.zdtj

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norroro.quote.MarketConstants
import com.norroro.quote.webservice.QuoteWebservice
import com.norroro.quote.webservice.UpDownDistributeData
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ZdtjViewModel : ViewModel() {

    /**
     * With no replay or buffer, emit waits for active collectors and discards the value if there
     * are none.
     */
    private val mUpDownDistributeData = MutableSharedFlow<UpDownDistributeData>()
    val upDownDistributeData = mUpDownDistributeData.asSharedFlow()


    private var mLastQueryUpDownDistribute: Job? = null

    // Polls the up/down distribution once a minute until cancelled or restarted
    fun whileQueryUpDownDistribute(type: String) {
        mLastQueryUpDownDistribute?.cancel()
        mLastQueryUpDownDistribute = viewModelScope.launch {
            while (true) {
                QuoteWebservice.queryUpDownDistribute(type).let {
                    // A failed response or a null info emits nothing; the loop still waits the
                    // interval and then retries.
                    if (it.isSuccessful()) {
                        it.info?.let { info -> mUpDownDistributeData.emit(info) }
                    }
                }
                delay(MarketConstants.WHILE_REQUEST_INTERVAL)
            }
        }
    }

    fun cancelWhileQueryUpDownDistribute() {
        // The reference is left set; a later whileQueryUpDownDistribute call cancels the finished
        // job again without effect.
        mLastQueryUpDownDistribute?.cancel()
    }

    private var mLastQueryInThePastSixMonths: Job? = null
}
