/*
 * Drives in-app payment through Alipay or WeChat against a backend reached via RetrofitManager. An
 * order is created or taken from the caller, the server is asked for channel-specific payment
 * data, and the matching third-party SDK is launched. Alipay results come back through
 * AlipayHandler. On success, OrderHandler polls the order endpoint up to three times, five seconds
 * apart, before reporting to the PayCallback held in PayContext. WeChat requests instead store
 * their PayContext in WechatCallbackManager under the prepay id. Every network call here is bound
 * to the activity's ON_DESTROY event.
 */
package com.zenvora.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.ApiException
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.OrderRequest
import com.zenvora.http.bean.PayRequest
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import org.json.JSONObject

object PaySDK {

    val TAG = javaClass.simpleName

    const val ALIPAY = "ALIPAY_APP"
    const val WECHAT = "WECHAT_APP"
    const val KEY_ORDER_ID = "order_id"

    /**
     * Receives the Alipay SDK result on the looper of the thread that created it and turns it into
     * either order polling or a failure callback for one order.
     */
    class AlipayHandler(private val payContext: PayContext, private val orderId: String) : Handler() {
        companion object {
            const val SDK_PAY_FLAG = 1
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtils.d(TAG, "支付成功: resultInfo= $resultInfo")
                        //支付成功后调服务端查询订单接口
                        getOrderInfo(payContext, orderId)
                    } else {
                        LogUtils.d(TAG, "支付失败: resultInfo= $resultInfo ,resultStatus= $resultStatus")
                        // Any status other than the success code ends the flow here, with the
                        // Alipay memo as the error message and no server query.
                        payContext.callback?.apply {
                            callFailure(ApiException(payResult.memo), ALIPAY, payContext.requestParams, orderId)
                        }
                    }
                }
            }
        }

        /**
         * payV2 blocks, so it runs on a new thread, and sendMessage hands the result map back so
         * handleMessage runs on this Handler's looper rather than on the worker thread.
         */
        fun startPay(orderInfo: String?) {
            val payRunnable = Runnable {
                val alipay = PayTask(payContext.activity)
                val result: Map<String, String> = alipay.payV2(orderInfo, true)
                LogUtils.d(TAG, result.toString());

                val msg = Message()
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                sendMessage(msg)
            }
            // 在子线程中发起支付，结果通过消息回到本Handler
            Thread(payRunnable).start()
        }
    }

    /**
     * Polls the order detail endpoint for one order and calls the PayCallback at most once. The
     * counters and the sent flag live on this instance, so each getOrderInfo call starts fresh.
     */
    class OrderHandler(private val payContext: PayContext, private val orderId: String) : Handler() {

        private var failureCount = 0
        private var successCount = 0
        private var hasSendCallBack = false

        companion object {
            const val SDK_GET_ORDER_FLAG = 1 // 服务器查询的标识
            const val MAX_REQUEST_TIMES = 3 // 设定请求的次数
            /**
             * Trace: startPollingOrder posts 0. Handling 0 sends attempt 1 and posts 1 after 5000
             * ms. Handling 1 sends attempt 2, handling 2 sends attempt 3, and the message carrying
             * 3 stops the loop. Queries therefore go out at about 0, 5 and 10 seconds.
             */
            const val DELAY_MILLIS = 5000 // 每次调用的间隔时间（毫秒）
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_GET_ORDER_FLAG -> {
                    // obj holds how many queries have already been sent, boxed as an Int.
                    val hasRequestedTime = msg.obj as Int
                    if (hasRequestedTime < MAX_REQUEST_TIMES) {
                        getOrderInfo(payContext, orderId, hasRequestedTime + 1)
                        val delayMsg = Message.obtain()
                        delayMsg.what = SDK_GET_ORDER_FLAG
                        delayMsg.obj = hasRequestedTime + 1
                        sendMessageDelayed(delayMsg, DELAY_MILLIS.toLong())
                    }
                }
            }
        }

        /**
         * The outcome is decided by the instance counters shared across all three requests.
         * hasRequestedTime only feeds the logs and the failure message.
         */
        private fun getOrderInfo(payContext: PayContext, orderId: String, hasRequestedTime: Int) {
            val payCallback = payContext.callback
            RetrofitManager.model.queryOrderDetail(orderId)
                .bindUntilEvent(payContext.activity, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(
                onError = {
                    failureCount++
                    LogUtils.d(TAG, "查询订单失败: failureCount= $failureCount")
                    if (!hasSendCallBack && failureCount == 3) {
                        // The flag is set before the callback so later responses from
                        // still-pending queries cannot report again, and clearing the queue stops
                        // further polling.
                        hasSendCallBack = true
                        payCallback?.apply {
                            callFailure(ApiException(it.message), payContext.payChannel, payContext.requestParams, orderId)
                            LogUtils.d(TAG, "onFailure调用回调callFailure: hasRequestedTime= $hasRequestedTime")
                        }
                        this.removeCallbacksAndMessages(null)
                    }
                },
                onNext = {
                    successCount++
                    LogUtils.d(TAG, "查询订单成功: hasRequestedTime= $hasRequestedTime" +
                            " responseString: ${it.info}")
                    if (!hasSendCallBack) {
                        if (it.info.isPaySuccess) {
                            // A single paid response wins regardless of earlier errors, and
                            // pending polls are dropped.
                            hasSendCallBack = true
                            payCallback?.apply {
                                callSuccess(payContext.payChannel, payContext.requestParams, orderId)
                                LogUtils.d(TAG, "onSuccess调用回调callSuccess: hasRequestedTime= $hasRequestedTime")
                            }
                            this.removeCallbacksAndMessages(null)
                        } else {
                            // An unpaid response also counts as a failure, so the counts mix. For
                            // example, one network error plus two unpaid responses gives
                            // failureCount 3 and ends in failure.
                            failureCount++
                            if (!hasSendCallBack && (successCount == 3 || failureCount == 3)) {
                                hasSendCallBack = true
                                payCallback?.apply {
                                    callFailure(ApiException(String.format("调用超过%s次，但未查询到status为SUCCESS", hasRequestedTime)),
                                        payContext.payChannel, payContext.requestParams, orderId)
                                    LogUtils.d(TAG, "onSuccess调用回调callFailure: hasRequestedTime= $hasRequestedTime")
                                }
                            }
                        }
                    }
                })
        }

        /**
         * 开始轮询请求订单信息
         */
        fun startPollingOrder() {
            // The first query is posted without delay.
            val msg = Message.obtain()
            msg.what = SDK_GET_ORDER_FLAG
            msg.obj = 0
            sendMessage(msg)
        }
    }

    /**
     * 根据已有订单号发起支付
     */
    fun pay(activity: Activity, payChannel: String, requestParams: JSONObject, callback: PayCallback) {
        // optString yields an empty string when the key is missing. In that case nothing is
        // requested and no callback fires.
        val orderId = requestParams.optString("orderId")
        // optJSONObject gives null when orderRequest is absent, and that value is what later
        // callbacks receive as requestParams.
        val orderRequest = requestParams.optJSONObject("orderRequest")
        if (!orderId.isNullOrEmpty()) {
            val payContext = PayContext(activity, payChannel, orderRequest, callback)
            requestPayInfo(payContext, orderId)
        }
    }

    /**
     * Asks the server for payment data for an existing order and launches the matching SDK. A
     * channel that is neither ALIPAY nor WECHAT gets the response but triggers nothing.
     */
    internal fun requestPayInfo(payContext: PayContext, orderId: String) {
        val payChannel = payContext.payChannel
        RetrofitManager.model.pay(orderId, PayRequest(payChannel))
            .bindUntilEvent(payContext.activity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
            onError = {
                payContext.callback?.apply {
                    callFailure(ApiException(it.message), payChannel, payContext.requestParams, orderId)
                }
            }, onNext = { resp ->
                val payResult = resp.info
                if (payChannel == ALIPAY) {
                    val orderInfo = resp.info.orderInfo
                    AlipayHandler(payContext, orderId).startPay(orderInfo)
                } else if (payChannel == WECHAT) {
                    // The app is registered with the configured id, while the request itself
                    // carries the appId returned by the server.
                    val appId = ConfigCenter.getString("weichat_appid")
                    val wxapi = WXAPIFactory.createWXAPI(payContext.activity, null);
                    wxapi.registerApp(appId);

                    val request = PayReq()
                    request.appId = payResult.appId
                    request.partnerId = payResult.partnerId
                    request.prepayId = payResult.prepayId
                    request.packageValue = payResult.packageValue
                    request.nonceStr = payResult.nonceStr
                    request.timeStamp = payResult.timeStamp
                    request.sign = payResult.sign

                    val prepayId = request.prepayId
                    // The context is stored before sendReq so that it is already registered under
                    // the prepay id when the WeChat result comes back.
                    WechatCallbackManager.addPayContext(prepayId, orderId, payContext)
                    wxapi.sendReq(request)
                }
            }
        )
    }

    /**
     * 创建订单并向服务端请求支付
     */
    fun createOrderAndPay(
            activity: Activity,
            payChannel: String,
            requestParams: OrderRequest,
            payCallback: PayCallback,
            createOrderIdCallback: (orderId: String) -> Unit
    ) {
        // Callbacks from this flow receive this empty JSONObject as their requestParams.
        val paramJson = JSONObject()
        val payContext = PayContext(activity, payChannel, paramJson, payCallback)
        // A creation error is reported with an empty order id. On success, the id goes to
        // createOrderIdCallback before payment is requested; the id is an empty string if the
        // server sent none.
        RetrofitManager.model.createOrder(requestParams)
            .bindUntilEvent(activity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
            onError = {
                payCallback.callFailure(ApiException(it.message), payChannel, paramJson, "")
            },
            onNext = { resp ->
                val orderId = resp.info.id ?: ""
                createOrderIdCallback.invoke(orderId)
                requestPayInfo(payContext, orderId)
            })

    }

    /**
     * 通知服务端支付结果
     */
    fun notifyPayResult(payContext: PayContext, orderId: String) {
        // Both outcomes are only logged, and the PayContext callback is not called.
        RetrofitManager.model.notifyToService(orderId)
            .bindUntilEvent(payContext.activity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
            onError = {
                LogUtils.d(TAG, "通知失败: ${it.message}")
            },
            onNext = {
                LogUtils.d(TAG, "通知成功: $it")
            })
    }

    /**
     * AlipayHandler calls this after a success status. Each call builds a new OrderHandler, so
     * polls for different orders keep separate counters.
     */
    fun getOrderInfo(payContext: PayContext, gbOrderId: String) {
        val orderHandler = OrderHandler(payContext, gbOrderId)
        orderHandler.startPollingOrder()
    }

    /**
     * 取消订单
     */
    fun cancelOrder(activity: Activity, payChannel: String, requestParams: JSONObject, callback: PayCallback) {
        val orderId = requestParams.optString("orderId")
        // A missing id returns silently without calling back.
        if (orderId.isNullOrEmpty()) return
        RetrofitManager.model.cancelOrder(orderId)
            .bindUntilEvent(activity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
            onError = {
                callback.callFailure(ApiException(it.message), payChannel, requestParams, orderId)
            },
            onNext = {
                callback.callSuccess(payChannel, requestParams, orderId)
            })

    }
}
