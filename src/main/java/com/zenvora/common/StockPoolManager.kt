/*
 * Fetches stock state from the server, stores newStockState and the stockGetTime object, and then
 * posts GetNewStockChangeEvent so subscribers reread these fields.
 */
package com.zenvora.common

import androidx.lifecycle.Lifecycle
import com.zenvora.common.model.GetNewStockChangeEvent
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object StockPoolManager {

    /**
     * Both fields stay null until the first successful response.
     */
    var stockGetTimeObjects: JSONObject? = null

    var newStockState: String? = null

    /**
     * The fields are assigned before the event is posted, so handlers see the new values.
     */
    fun getStockPoolsNewStock() {
        RetrofitManager.model.getStockState()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val info = it.optJSONObject("info")
                newStockState = info.getString("newStockState")

                stockGetTimeObjects = info.optJSONObject("stockGetTime")

                EventBus.getDefault().post(GetNewStockChangeEvent())
            })

    }

}
