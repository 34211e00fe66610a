/*
 * Loads the protocols an order must sign from the order webservice and publishes them through two
 * shared flows: one carries the protocol list or a failure message, the other whether any protocol
 * needs a hand signature. Both loaders write to the same flows, so a collector cannot tell which
 * call produced a value. On success the hand-sign flag is emitted before the list; on failure only
 * the protocol flow receives anything.
 */
package com.dornevan.order.signature

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.array.foldToParams
import com.dornevan.base.data.SharedFlowData
import com.dornevan.flow.emitFailure
import com.dornevan.flow.emitSuccess
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.Protocol
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SignatureViewModel : ViewModel() {
    /**
     * Created with no replay and no buffer, so a value emitted while nothing is collecting is
     * dropped rather than kept for later subscribers.
     */
    private val mOrderProtocols: MutableSharedFlow<SharedFlowData> = MutableSharedFlow()
    val orderProtocols = mOrderProtocols.asSharedFlow()

    private val mNeedHandSign = MutableSharedFlow<SharedFlowData.Success>()
    val needHandSign = mNeedHandSign.asSharedFlow()

    /**
     * 获取订单签约数据和相关协议
     */
    fun getOrderDataAndProtocol(orderId: String) {
        viewModelScope.launch {
            OrderWebservice.queryOrderProtocol( orderId).run {
                if (!isSuccessful()) {
                    // A null server message falls back to a fixed text, and the early return ends
                    // the coroutine without touching the hand-sign flow.
                    return@launch mOrderProtocols.emitFailure(msg ?: "查询协议失败")
                }
                if (info.isNullOrEmpty()) {
                    return@launch mOrderProtocols.emitFailure(msg ?: "查询协议为空")
                }
                val needSign = info.any { it.isHandSign }
                mNeedHandSign.emit(SharedFlowData.Success(needSign))

                // Only code, id, name and signType are carried over; every other Protocol field is
                // left null.
                val list = info.map { Protocol(code = it.agreementCode, content = null, id = it.agreementId,
                    name = it.agreementName, signType = it.signType, templateUrl = null, type = null, url = null
                ) }
                return@launch mOrderProtocols.emitSuccess(list)
            }

        }
    }

    /**
     * 根据协议ID查询协议的详细数据包括需要签约的字段
     */
    fun getProtocolByIds(protocolIds: Array<String>) {
        viewModelScope.launch {
            // The lambda passes each id through unchanged, so the ids are folded as they are into
            // one query parameter.
            val protocolId = protocolIds.foldToParams() {
                it
            }
            OrderWebservice.queryProtocols(protocolId).run {
                if (!isSuccessful()) {
                    return@launch mOrderProtocols.emitFailure(msg ?: "查询协议失败")
                }

                if (info.isNullOrEmpty()) {
                    return@launch mOrderProtocols.emitFailure(msg ?: "查询协议为空")
                }
                val needSign = info.any { it.isHandSign() }
                mNeedHandSign.emit(SharedFlowData.Success(needSign))

                // The returned records are emitted as they are, without the mapping used for order
                // queries.
                return@launch mOrderProtocols.emitSuccess(info)
            }
        }
    }
}
