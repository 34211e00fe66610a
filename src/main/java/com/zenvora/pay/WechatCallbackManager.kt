/*
 * Keeps pending WeChat app payments keyed by prepay id, so the SDK result can be matched back to
 * its order and caller. addPayContext registers an entry before payment starts. callback looks up
 * the response's prepayId: errCode 0 notifies the backend and queries the order, and any other
 * code reports failure to the context's callback. Both methods prune entries whose context has
 * neither a callback nor an activity.
 */
package com.zenvora.pay

import com.blankj.utilcode.util.LogUtils
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenvora.http.ApiException
import java.util.Collections
import java.util.HashMap

object WechatCallbackManager {
    class Entity(
        val payContext: PayContext,
        val orderId: String,
        val prepayId: String
    )

    /**
     * synchronizedMap makes single get and put calls synchronized; a repeated prepay id overwrites
     * the earlier entry.
     */
    private val map = Collections.synchronizedMap<String, Entity>(HashMap())

    fun addPayContext(prepayId: String, gbOrderId: String?, payContext: PayContext?) {
        cleanup()
        /**
         * Throws NullPointerException if payContext or gbOrderId is null.
         */
        val entity = Entity(payContext!!, gbOrderId!!, prepayId)
        map[prepayId] = entity
    }

    fun callback(resp: PayResp?) {
        resp ?: return
        LogUtils.d(PaySDK.TAG, "onPayFinish,errCode=" + resp.errCode)
        // Unknown prepay ids, including ones already pruned, produce only the log line.
        val entity = map[resp.prepayId]
        if (entity != null) {
            val payContext = entity.payContext
            val callback = payContext.callback
            if (resp.errCode == 0) {
                // Notifies the backend; the order query then reports the outcome, as for Alipay.
                PaySDK.notifyPayResult(payContext, entity.orderId)
                PaySDK.getOrderInfo(payContext, entity.orderId)
            } else {
                callback?.callFailure(
                    ApiException("支付失败"),
                    payChannel = "WECHAT_APP",
                    params = payContext.requestParams,
                    orderId = entity.orderId
                )
            }
        }
        // Entries are never removed by id; a handled entry stays until its context has dropped
        // both callback and activity.
        cleanup()
    }

    private fun cleanup() {
        val iterator = map.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val entity = map[key]
            if (entity != null && entity.payContext.callback == null && entity.payContext.activity == null) {
                iterator.remove()
            }
        }
    }
}
