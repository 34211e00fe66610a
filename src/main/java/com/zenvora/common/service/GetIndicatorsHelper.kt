/*
 * Shares one indicators request among concurrent callers: callbacks queue in mCallbackList, and
 * mIsLoad stops a later call from starting another request while one is pending. On success every
 * queued callback receives the list, and on error the queue is dropped without notifying anyone.
 */
package com.zenvora.common.service

import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Indicators
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

object GetIndicatorsHelper {

    private val mCallbackList: MutableList<(List<Indicators>) -> Unit> = mutableListOf()
    private var mIsLoad = false

    fun getIndicators(queryCallback: (List<Indicators>) -> Unit) {
        if (!mCallbackList.contains(queryCallback)) mCallbackList.add(queryCallback)
        if (mIsLoad) return
        mIsLoad = true
        RetrofitManager.model.getIndicators().filterApiError().subscribeBy(onError = {
            mCallbackList.clear()
            mIsLoad = false
        }) {
            val callbacks = mCallbackList.toList()
            mCallbackList.clear()
            mIsLoad = false
            callbacks.forEach { callback -> callback.invoke(it.info) }
        }
    }
}
