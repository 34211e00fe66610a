package com.zenvora.pay

import org.json.JSONObject

/**
 * The outcome of a payment, cancel or order request. PaySDK and WechatCallbackManager report
 * through callSuccess and callFailure, which hand the order id on as "order_id" in response.
 * requestParams is what the caller passed in, and may be null when it gave none.
 */
interface PayCallback {

    fun onSuccess(payChannel: String?, requestParams: JSONObject?, response: JSONObject?)

    fun onFailure(throwable: Throwable?, payChannel: String?, requestParams: JSONObject?, response: JSONObject?)

    fun callSuccess(payChannel: String?, params: JSONObject?, orderId: String?) {
        onSuccess(payChannel, params, orderResponse(orderId))
    }

    fun callFailure(throwable: Throwable?, payChannel: String?, params: JSONObject?, orderId: String?) {
        onFailure(throwable, payChannel, params, orderResponse(orderId))
    }

    private fun orderResponse(orderId: String?): JSONObject =
        JSONObject().put(PaySDK.KEY_ORDER_ID, orderId)
}
