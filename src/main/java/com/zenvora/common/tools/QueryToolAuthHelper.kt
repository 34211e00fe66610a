/*
 * Shares one tool-permission request among all callers. queryToolAuth queues each distinct
 * callback and sends a request only when none is pending. It then passes the returned ShortCutData
 * list to every queued callback and empties the queue. On error the queued callbacks are discarded
 * without being called.
 */
package com.zenvora.common.tools

import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ShortCutData
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

object QueryToolAuthHelper {

    private val mCallbackList = mutableListOf<(List<ShortCutData>) -> Unit>()
    private var mIsLoad = false

    /**
     * 查询工具权限
     */
    fun queryToolAuth(queryCallback: (List<ShortCutData>) -> Unit) {
        if (!mCallbackList.contains(queryCallback)) {
            mCallbackList.add(queryCallback)
        }
        if (mIsLoad) {
            return
        }
        mIsLoad = true
        RetrofitManager.model.queryToolAuth()
            .filterApiError()
            .subscribeBy(onError = {
            mCallbackList.clear()
            mIsLoad = false
        }) { resp ->
            // 把权限列表 ShortCutData 回调给所有等待的调用方
            val iterator = mCallbackList.iterator()
            while (iterator.hasNext()) {
                val callback = iterator.next()
                callback(resp.info.list)
                iterator.remove()
            }
            // The flag is cleared only after the queue is drained, so the next call sends a fresh
            // request.
            mIsLoad = false
        }
    }

}
