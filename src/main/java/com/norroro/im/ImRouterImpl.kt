package com.norroro.im

import android.content.Context
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.mixpush.IManualProvidePushTokenCallback
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.dornevan.router.ImRouter
import com.dornevan.router.Router
import com.norroro.im.im.ImSdkManager
import com.norroro.im.webservice.ImWebservice
import com.zenvora.http.bean.User
import com.zenvora.http.isSuccessful
import com.zenvora.qmx.user.isLogin

import kotlinx.coroutines.launch

object ImRouterImpl : ImRouter {

    private const val TAG = "ImRouterImpl"

    const val EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT"

    /**
     * Tracks the whole process rather than one screen: true after the app pauses, false again on
     * resume.
     */
    internal var isInBackground = false

    /**
     * Starts with every switch on and keeps these defaults until imSetting(...) receives values.
     */
    internal var imSetting = ImSetting(true, true, true, true)
        private set

    /**
     * The observer lives as long as this object, so it is registered once for the whole process.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                isInBackground = false
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                isInBackground = true
            }
        })
    }

    override fun initIm(context: Context) {
        ImSdkManager.initIm(context)
    }

    fun registerManuallyProvidePushTokenCallback(iManualProvidePushTokenCallback: IManualProvidePushTokenCallback) {
        ImSdkManager.registerManuallyProvidePushTokenCallback(iManualProvidePushTokenCallback)
    }

    override fun login(context: Context) {
        // Without a logged-in user, neither the IM login nor the config fetch happens.
        if (!User.isLogin) return
        ImSdkManager.login(context)
        // Runs in the application scope, so the fetch outlives the caller and SDK login does not
        // wait for it.
        Router.applicationCoroutineScope.launch {
            val configsImDataResponse = ImWebservice.getConfigsImData()
            if (configsImDataResponse.isSuccessful()) {
                // A successful response without info leaves the current settings unchanged.
                val data = configsImDataResponse.info ?: return@launch
                imSetting(
                    data.notificationOffline,
                    data.notificationOnline,
                    data.notificationAudio,
                    data.notificationShake
                )
            } else {
                configsImDataResponse.msg
            }
        }
    }

    override fun logout() {
        ImSdkManager.logout()
    }

    /**
     * "on" enables a switch, any other non-null string disables it, and null leaves it as is. For
     * example, ("off", null, "on", null) turns offline push off and audio on, keeping online and
     * shake.
     */
    override fun imSetting(
        notificationOffline: String?,
        notificationOnline: String?,
        notificationAudio: String?,
        notificationShake: String?
    ) {
        if (notificationOffline != null) {
            val notificationOfflineEnable = notificationOffline == "on"
            imSetting = imSetting.copy(notificationOffline = notificationOfflineEnable)
            // Only the offline switch reaches the SDK. The local value changes first and a failure
            // is only logged, so the two can differ.
            NIMClient.getService(MixPushService::class.java)
                .enable(notificationOfflineEnable).setCallback(object : RequestCallback<Void> {
                    override fun onSuccess(result: Void?) {
                        Log.i(TAG, "onSuccess: result = $result")
                    }

                    override fun onFailed(code: Int) {
                        Log.i(TAG, "onFailed: code = $code")
                    }

                    override fun onException(exception: Throwable?) {
                        Log.i(TAG, "onException: exception = $exception")
                    }
                })
        }
        if (notificationOnline != null) {
            val notificationOnlineEnable = notificationOnline == "on"
            imSetting = imSetting.copy(notificationOnline = notificationOnlineEnable)
        }
        if (notificationAudio != null) {
            val notificationAudioEnable = notificationAudio == "on"
            imSetting = imSetting.copy(notificationAudio = notificationAudioEnable)
        }
        if (notificationShake != null) {
            val notificationShakeEnable = notificationShake == "on"
            imSetting = imSetting.copy(notificationShake = notificationShakeEnable)
        }
    }

    internal var isInImPage = false
    override fun setIsInImPage(isInImPage: Boolean) {
        ImRouterImpl.isInImPage = isInImPage
    }

    fun getTotalUnreadCount(getTotalUnreadCount: (Int) -> Unit) {
        ImSdkManager.getTotalUnreadCount(getTotalUnreadCount)
    }

    fun clearTotalUnreadCount() {
        ImSdkManager.clearTotalUnreadCount()
    }

    fun setChattingAccountAll() {
        ImSdkManager.setChattingAccountAll()
    }

    fun setChattingAccountNone() {
        ImSdkManager.setChattingAccountNone()
    }
}
