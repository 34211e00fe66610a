/*
 * Reports analytics events: each bury call builds a ReportBody for the current or stored user,
 * queues it, and then sends every queued body in one request. Nothing is queued or sent in debug
 * mode.
 */
package com.zenvora.common

import android.annotation.SuppressLint
import androidx.core.util.Pools
import com.orhanobut.hawk.Hawk
import com.zenvora.base.utils.isDebugMode
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.DataBury
import com.zenvora.http.bean.ReportBody
import com.zenvora.http.bean.User
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

object BuryService {
    private val buryList: ArrayList<ReportBody> = ArrayList()

    /**
     * Holds at most 64 released lists, and a list only comes back here when its request emits
     * onNext.
     */
    private val mArrayListPools: Pools.SimplePool<ArrayList<ReportBody>> = Pools.SimplePool(64)

    fun bury(event: String) {
        if (isDebugMode()) {
            return
        }

        // Falls back to the user saved in Hawk, and with no user the id is an empty string.
        val user = DataManager.currentUser ?: Hawk.get<User>("sp_user_info")
        val body =
            ReportBody(
                event,
                "e",
                null,
                u = user?.userId ?: ""
            )
        buryList.add(body)
        reportBuryImmediately()
    }

    fun bury(event: String, eventData: Any) {
        if (isDebugMode()) {
            return
        }
        val user = DataManager.currentUser ?: Hawk.get<User>("sp_user_info")
        // String data is wrapped in DataBury, and any other object is sent as it is.
        val body =
            ReportBody(
                event,
                "e",
                if (eventData is String) DataBury(eventData) else eventData,
                u = user?.userId ?: ""
            )
        buryList.add(body)

        reportBuryImmediately()
    }

    @SuppressLint("CheckResult")
    fun reportBuryImmediately() {
        if (buryList.isNullOrEmpty()) return

        val arrayList = mArrayListPools.acquire() ?: ArrayList()
        arrayList.clear()
        // Copying and then clearing sends this batch while later events start a new queue.
        arrayList.addAll(buryList)
        buryList.clear()
        RetrofitManager.model
            .buryReport(arrayList, RetrofitManager.deviceId).filterApiError()
            .subscribeBy(onNext = {
                mArrayListPools.release(arrayList)
            })
    }
}
