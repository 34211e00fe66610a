/*
 * Opens order screens through ARouter and runs order queries in a LifecycleOwner's coroutine
 * scope, returning results through callbacks. The wait-sign variant adds TYPE_WAIT_SIGN under the
 * tab key, and the refund query parses each order's attachment before handing the list back on the
 * main thread.
 */
package com.dornevan.order

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.order.record.OrderRecordActivity
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.ProductAttachBean
import com.dornevan.webservice.GsonManager
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OrderRouterImpl {

    fun toOrderActivity(context: Context) {
        ARouter.getInstance()
            .build("/me/order")
            .navigation(context)
    }

    fun toWaitSignActivity(context: Context) {
        // Uses the same route as toOrderActivity but adds TYPE_WAIT_SIGN as the tab extra.
        ARouter.getInstance()
            .build("/me/order")
            .withInt(Constants.INTENT_KEYS_TAB, Constants.TYPE_WAIT_SIGN)
            .navigation(context)
    }

    /**
     * 检查是否有待签收的订单
     */
    fun checkHasWaitSignOrder(
        lifecycleOwner: LifecycleOwner,
        callback: (hasWaitSignOrder: Boolean) -> Unit
    ) {
        // Runs on the lifecycleScope, so the callback is skipped if the owner is destroyed before
        // the query returns.
        lifecycleOwner.lifecycleScope.launch {
            val pipeline =
                OrderWebservice.queryOrder(Constants.TYPE_WAIT_SIGN, 1, 9)
            // A null info, a null list or an empty list all report false.
            callback.invoke(!pipeline.info?.list.isNullOrEmpty())
        }
    }

    fun toOrderRecordActivity(context: Context) {
        OrderRecordActivity.toOrderRecordActivity(context)
    }

    /**
     * 查询申请退款的订单
     */
    fun queryRefundOrders(
        lifecycleOwner: LifecycleOwner, onSuccess: (orders: List<OrderData>) -> Unit,
        onError: () -> Unit,
    ) {
        // Runs off the main thread so the parsing below does not block it; every callback is
        // switched back to Main.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val pipeline = OrderWebservice.queryRefundOrders()
            if (pipeline.isSuccessful()) {
                val data = pipeline.info
                // A null or empty info counts as success with an empty list, not as an error.
                if (data.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        onSuccess.invoke(emptyList())
                    }
                } else {
                    // Each order's attach string is parsed into a ProductAttachBean and stored in
                    // a copy of that order.
                    val newList = data.map { order ->
                        order.copy(
                            attachBean = GsonManager.gson.fromJson(
                                order.attach,
                                ProductAttachBean::class.java
                            )
                        )
                    }
                    withContext(Dispatchers.Main) {
                        onSuccess.invoke(newList)
                    }
                }
            } else {
                // A failed response calls onError without any details.
                withContext(Dispatchers.Main) {
                    onError.invoke()
                }
            }
        }
    }
}
