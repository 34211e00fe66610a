/*
 * Loads every order of one type from the order web service on a background dispatcher, turns each
 * order item's attach JSON into product beans, and publishes the list or an error message through
 * a shared flow. Order cancellation reports its outcome through a second shared flow. Protocol
 * lookup is a suspend call that returns an order copy, fetching protocols only when the order has
 * none. Both flows are created without replay, so a collector must subscribe before loadData or
 * cancelOrder emits, or that result is lost.
 */
package com.dornevan.order.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dornevan.base.data.SharedFlowData
import com.dornevan.flow.emitFailure
import com.dornevan.flow.emitSuccess
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.ProductAttachBean
import com.dornevan.webservice.GsonManager
import com.zenvora.http.isSuccessful

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * type is passed unchanged as the first argument of every order query.
 */
class OrderViewModel constructor(private val type: Int) : ViewModel() {
    private val mOrderList = MutableSharedFlow<SharedFlowData>()
    val orderList: SharedFlow<SharedFlowData> = mOrderList.asSharedFlow()

    private val mCancelOrder = MutableSharedFlow<SharedFlowData>()
    val cancelOrder: SharedFlow<SharedFlowData> = mCancelOrder.asSharedFlow()

    /**
     * 加载数据
     */
    fun loadData() {
        viewModelScope.launch(context = Dispatchers.Default) {
            // Page 1 with size 9999 asks for the whole list in a single request.
            val result = OrderWebservice.queryOrder(type, 1, 9999)

            when {
                result.isSuccessful() -> {
                    val data = result.info
                    // A successful response with null info or list still emits success, carrying
                    // an empty list.
                    val list = data?.list?.toMutableList() ?: mutableListOf()
                    for (l in list.indices) {
                        val item = list[l]
                        // Attachments with parentId 0 are inserted at the front and the rest are
                        // appended, e.g. parentIds 5, 0, 7, 0 end up as 0, 0, 5, 7, with the later
                        // parent first.
                        val productAttachs = mutableListOf<ProductAttachBean>()
                        item.orderItems?.forEach {
                            // Items whose attach parses to null are skipped by the let, so
                            // products can be shorter than orderItems.
                            GsonManager.gson.fromJson(
                                it.attach, ProductAttachBean::class.java
                            )?.let { productAttach ->
                                // the parent product goes first
                                if (productAttach.parentId == 0) {
                                    productAttachs.add(0, productAttach)
                                } else {
                                    productAttachs.add(productAttach)
                                }
                            }
                        }
                        // The list element is replaced in place by a copy, with attachBean parsed
                        // from the order's own attach field.
                        list[l] = item.copy(
                            attachBean = GsonManager.gson
                                .fromJson(item.attach, ProductAttachBean::class.java),
                            products = productAttachs
                        )
                    }
                    mOrderList.emitSuccess(list)
                }
                else -> mOrderList.emitFailure(result.msg ?: "请求失败")
            }
        }
    }

    /**
     * 取消订单
     */
    fun cancelOrder(orderData: OrderData) {
        // Unlike loadData, this runs on viewModelScope's default dispatcher and emits only fixed
        // messages, ignoring the server's msg.
        viewModelScope.launch {
            val result = OrderWebservice.cancelOrder(orderData.id.toString())
            when {
                result.isSuccessful() -> mCancelOrder.emitSuccess("已取消订单")
                else -> mCancelOrder.emitFailure("取消订单失败，请稍候再试")
            }
        }
    }

    /**
     * 查询订单协议，如果协议不为空则直接返回orderData,
     * 否则请求接口获取协议
     */
    suspend fun getOrderDataAndProtocol(orderData: OrderData): OrderData {
        // A non-empty protocol list skips the network call entirely.
        if (orderData.protocols.isNullOrEmpty().not()) {
            return orderData
        }

        val result= OrderWebservice.queryOrderProtocol(orderData.id.toString())

        @Suppress("RedundantIf")
        if (result.isSuccessful()) {
            // A successful result with null info falls through and returns the input unchanged.
            result.info?.let {
                return orderData.copy(
                    protocols = it.map { item -> item.convertToSimpleProtocol(true) }
                )
            }
        }

        // Any failure also returns the input, so callers see the same protocols they passed in.
        return orderData
    }
}
