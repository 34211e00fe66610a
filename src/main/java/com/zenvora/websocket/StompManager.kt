/*
 * Owns one STOMP-over-WebSocket client for the app: init builds it from a configured URL, attaches
 * fixed connect headers plus any that callers add, and watches its lifecycle. A CLOSED event not
 * caused by disConnectStomp starts a 5-second retry timer that rebuilds the client through
 * reConnectStomp. When an OPENED follows a close, a 3-second poll waits for isConnected and then
 * notifies the registered reconnect listeners. Topic subscriptions are kept as disposables grouped
 * by a caller tag, and every init disposes all of them, so callers must subscribe again after a
 * reconnect.
 */
package com.zenvora.websocket

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.RetrofitManager
import com.zenvora.websocket.internal.WsResponseHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.StompClient
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompHeader

object StompManager {

    const val TAG = "StompManager"

    /**
     * Connect headers outlive each client. addHeader keeps one entry per key, so calling init
     * again replaces these headers instead of duplicating them.
     */
    private val headers by lazy {
        arrayListOf<StompHeader>()
    }

    /**
     * Set by the process-wide RxJava error handler installed in init.
     */
    private var hasError = false

    private var mStompClient: StompClient? = null
    private var mActiveDisconnection = false
    private var mCheckConnectDisposable: Disposable? = null
    private var mTryReconnectingDisposable: Disposable? = null
    /**
     * Set on every CLOSED event and cleared only on an active disconnect, so after the first
     * unplanned close every later OPENED starts the reconnect poll.
     */
    private var mIsClosed = false

    private val mReconnectListenerList = arrayListOf<OnReconnectListener>()
    /**
     * Disposables grouped by tag. The key "StompManager" holds the lifecycle subscription, so
     * unSubscribeAll disposes it along with the topic subscriptions.
     */
    private val stompList: HashMap<Any, ArrayList<Disposable>> by lazy {
        hashMapOf<Any, ArrayList<Disposable>>()
    }

    /**
     * Both values are read once, when the object is first accessed, so later calls to init do not
     * pick up a changed config.
     */
    private val mDeviceId = RetrofitManager.deviceId

    private val mWsUrl = ConfigCenter.getString("ws_host")

    fun init() {
        // Tears down the previous client and all subscriptions first, which lets reConnectStomp
        // call init repeatedly.
        unSubscribeAll()
        mStompClient?.disconnect()
        mStompClient = null
        // Cleared so that CLOSED events from the new client trigger retries again.
        mActiveDisconnection = false

        addHeader(StompHeader("X-Version", AppUtils.getAppVersionName()))
        addHeader(StompHeader("X-DeviceId", mDeviceId))
        addHeader(StompHeader("X-App", "qmx"))
        addHeader(StompHeader("X-Platform", "android"))
        // STOMP heart-beat values in milliseconds (send, receive), matching the 10000 ms
        // heartbeats set in connectStomp.
        addHeader(StompHeader("heart-beat", "10000,10000"))

        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, mWsUrl)
        // Passes the live header list, including any X-Token added by LoginStomp.
        connectStomp(headers)

        // Replaces any process-wide RxJava error handler, so undeliverable errors are logged here
        // and do not reach the default handler.
        RxJavaPlugins.setErrorHandler {
            hasError = true
            LogUtils.e(TAG, "error 》》》${it.message}")
        }
    }

    fun addHeader(stompHeader: StompHeader) {
        // Example: adding X-Token "a" and then X-Token "b" leaves only "b".
        headers.removeAll { it.key == stompHeader.key }
        headers.add(stompHeader)
    }

    fun isConnect(): Boolean {
        // A null client counts as not connected.
        return mStompClient?.isConnected ?: false
    }

    fun disConnectStomp() {
        LogUtils.d(TAG, "断开socket 连接")
        // Stops the CLOSED handler and the retry timer from reconnecting. init clears this
        // flag.
        mActiveDisconnection = true
        mCheckConnectDisposable?.dispose()
        mStompClient?.disconnect()
    }

    fun reConnectStomp() {
        LogUtils.d(TAG, "重连Stomp socket")
        // Stops a pending reconnect poll. init then discards the old client and every
        // subscription.
        mCheckConnectDisposable?.dispose()
        init()
    }

    /**
     *
     * @param tag subscribe 对象标识，方便在外部 unSubscribe
     * @param destination 订阅地址
     * @param wsResponseHandler 回调处理
     */
    fun <T> subscribe(tag: String, destination: String, wsResponseHandler: WsResponseHandler<T>) {
        LogUtils.d(TAG, "start subscribe $destination")
        // Reuses the tag's existing list, so several destinations can share one tag and be
        // cancelled together.
        val list = stompList[tag] ?: arrayListOf()
        mStompClient?.let {
            it.apply {
                // When the client is null or not connected, the request is dropped, not queued, so
                // callers must subscribe after a connection exists.
                if (isConnected) {
                    LogUtils.d(TAG, "subscribe message -> destination : $destination")
                    list.add(
                        topic(destination)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ message ->
                                val payload = message.payload
                                LogUtils.d(TAG, "push message -> $payload")
                                // The handler receives the raw payload string on the main thread.
                                wsResponseHandler.onStompMessage(payload)
                            }, {
                                LogUtils.d(TAG, "push message error ${it?.message}")
                            })
                    )

                    // The list is stored only after a successful add, so a dropped request
                    // registers no tag.
                    stompList[tag] = list
                } else {
                    LogUtils.d(TAG, "stomp not connect")
                }
            }
        }
    }


    /**
     * @param destination 发送到的地址
     * @param data 需要传递的json Str
     */
    fun send(destination: String, data: String): Completable {

        // Fails at once with a message-less RuntimeException rather than queueing the frame.
        if (!isConnect()) {
            return Completable.error(RuntimeException())
        }

        return if (mStompClient == null) {
            Completable.error(RuntimeException())
        } else {
            if (mStompClient!!.isConnected) {
                mStompClient!!.send(destination, data)
            } else {
                Completable.error(RuntimeException())
            }
        }
    }

    /**
     *
     * @param tag 取消 subscribe 对象
     */
    fun unSubscribe(tag: String) {
        // An unknown tag is a no-op apart from the log.
        val disposables = stompList[tag]
        disposables?.forEach {
            it?.dispose()
        }
        disposables?.clear()
        stompList.remove(tag)
        LogUtils.d(TAG, "cancel subscribe....")
    }

    fun unSubscribeAll() {
        // This also disposes the lifecycle subscription. Because init calls it before
        // disconnecting the old client, that client's CLOSED event is never observed and starts no
        // retry.
        stompList.forEach { (_, disposables) ->
            disposables.forEach {
                it?.dispose()
                LogUtils.d(TAG, "cancel all subscribe....")
            }
        }
        stompList.clear()
    }

    fun addOnReconnectListener(onReconnectListener: OnReconnectListener) {
        // Registering the same instance twice has no effect.
        if (!mReconnectListenerList.contains(onReconnectListener)) {
            mReconnectListenerList.add(onReconnectListener)
        }
    }

    fun removeOnReconnectListener(onReconnectListener: OnReconnectListener) {
        mReconnectListenerList.remove(onReconnectListener)
    }

    /**
     * @param list headers 设置
     */
    private fun connectStomp(list: List<StompHeader>?) {
        LogUtils.d(TAG, "mStompClient >> $mStompClient")
        mStompClient?.apply {
            withClientHeartbeat(10000)
                .withServerHeartbeat(10000)

            // Clears leftover subscriptions, including an earlier lifecycle subscription, before
            // the new one is stored.
            unSubscribeAll()

            val lifecycleDisposable: Disposable =
                lifecycle()
                    .onBackpressureBuffer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ lifecycleEvent ->
                        when (lifecycleEvent.type) {
                            LifecycleEvent.Type.OPENED -> {
                                LogUtils.d(TAG, "Stomp connection opened")
                                // A successful open stops the retry timer.
                                mTryReconnectingDisposable?.dispose()
                                // The open counts as a reconnect only after an unplanned close.
                                if (mIsClosed) {
                                    checkConnectSuccessful()
                                }
                            }
                            LifecycleEvent.Type.ERROR -> LogUtils.d(
                                TAG,
                                "Stomp connection error",
                                lifecycleEvent.exception
                            )
                            LifecycleEvent.Type.CLOSED -> {
                                LogUtils.d(TAG, "Stomp connection closed")
                                mIsClosed = true
                                // An active disconnect clears the flag again and never schedules a
                                // retry.
                                if (mActiveDisconnection) {
                                    mIsClosed = false
                                    return@subscribe
                                }
                                tryReconnecting()
                            }
                            LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> LogUtils.d(
                                TAG,
                                "Stomp failed server heartbeat"
                            )
                            else -> LogUtils.d(TAG, lifecycleEvent)
                        }
                    })

            stompList["StompManager"]?.add(lifecycleDisposable) ?: arrayListOf(
                lifecycleDisposable
            ).let {
                stompList["StompManager"] = it
            }
            // Opens the connection with the current header list as the CONNECT headers.
            connect(list)
        }
    }


    /**
     * 连接失败尝试重连
     */
    private fun tryReconnecting() {
        // Only one retry timer runs at a time. Its first tick comes 5 s after the close. Ticks are
        // observed on the main thread, so init runs there.
        if (mTryReconnectingDisposable == null || mTryReconnectingDisposable!!.isDisposed) {
            mTryReconnectingDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LogUtils.d(TAG, "subscribe")
                    if (mActiveDisconnection) {
                        mTryReconnectingDisposable?.dispose()
                        return@subscribe
                    }
                    // Each tick rebuilds the client only while disconnected. The OPENED handler
                    // disposes this timer, which stops the ticks.
                    if (!isConnect()) {
                        // Example: the connection closes at 0 s and the tick at 5 s rebuilds the
                        // client. If that attempt also closes, tryReconnecting sees the live timer
                        // and starts none, and the tick at 10 s tries again.
                        reConnectStomp()
                    }
                }
        }
    }

    /**
     * 利用 stompClient.isConnected() 来判断真正socket 是否重连
     */
    private fun checkConnectSuccessful() {
        // Uses isConnected rather than the OPENED event to decide when listeners run. The first
        // check comes 3 s after the open, and the poll stops at the first connected tick, so
        // listeners are notified once per poll.
        mCheckConnectDisposable = Observable.interval(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.d(TAG, "checkConnectSuccessful")
                if (isConnect()) {
                    mCheckConnectDisposable?.dispose()
                    // Listeners run on the main thread in registration order, including the
                    // wrapper added through LoginStomp.
                    for (listener in mReconnectListenerList) {
                        listener.onReconnect()
                    }
                }
            }
    }


}
