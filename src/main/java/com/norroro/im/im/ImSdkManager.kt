package com.norroro.im.im

import android.content.Context
import android.util.Log

import com.blankj.utilcode.util.VibrateUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.mixpush.IManualProvidePushTokenCallback
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption
import com.netease.nimlib.sdk.v2.conversation.V2NIMConversationService
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.dornevan.router.Router
import com.norroro.im.ImRouterImpl
import com.norroro.im.notification.AppTopBannerNotificationManager
import com.norroro.im.notification.SoundPoolModel
import com.norroro.im.webservice.ImWebservice
import com.zenvora.http.isSuccessful

import kotlinx.coroutines.launch

/**
 * The NetEase IM SDK behind ImRouterImpl: start-up, login with the account from
 * user/private/im/auth, logout, the unread total and the in-app banner for new messages. Every
 * SDK failure is logged and goes no further.
 */
object ImSdkManager {

    private const val TAG = "ImSdkManager"

    private const val VIBRATE_MILLIS = 200L

    fun initIm(context: Context) {
        NIMClient.initV2(context, SDKOptions().apply { mixPushConfig = MixPushConfig() })
        NIMClient.getService(V2NIMMessageService::class.java)
            .addMessageListener(object : V2NIMMessageListener {
                override fun onReceiveMessages(messages: List<V2NIMMessage>) {
                    // One banner per batch, for its newest message.
                    messages.lastOrNull()?.let { notifyNewMessage(it) }
                }
            })
    }

    fun registerManuallyProvidePushTokenCallback(iManualProvidePushTokenCallback: IManualProvidePushTokenCallback) {
        NIMPushClient.registerManuallyProvidePushTokenCallback(iManualProvidePushTokenCallback)
    }

    /**
     * Asks the server for this user's IM account, then logs in to the SDK with it. A failed auth
     * request skips the SDK login.
     */
    fun login(context: Context) {
        Router.applicationCoroutineScope.launch {
            val response = ImWebservice.postImAuth()
            val auth = response.info
            if (!response.isSuccessful() || auth == null) {
                Log.w(TAG, "im auth failed: ${response.msg}")
                return@launch
            }
            NIMClient.getService(V2NIMLoginService::class.java).login(
                auth.accountId,
                auth.token,
                V2NIMLoginOption(),
                { Log.i(TAG, "login success: ${auth.accountId}") },
                { error -> Log.w(TAG, "login failed: $error") }
            )
        }
    }

    fun logout() {
        NIMClient.getService(V2NIMLoginService::class.java).logout(
            { Log.i(TAG, "logout success") },
            { error -> Log.w(TAG, "logout failed: $error") }
        )
    }

    fun getTotalUnreadCount(getTotalUnreadCount: (Int) -> Unit) {
        getTotalUnreadCount(NIMClient.getService(V2NIMConversationService::class.java).totalUnreadCount)
    }

    fun clearTotalUnreadCount() {
        NIMClient.getService(V2NIMConversationService::class.java).clearTotalUnreadCount(
            { Log.i(TAG, "unread count cleared") },
            { error -> Log.w(TAG, "clear unread count failed: $error") }
        )
    }

    /**
     * The user is reading every conversation, so the SDK shows no notification for new messages.
     */
    fun setChattingAccountAll() {
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None)
    }

    fun setChattingAccountNone() {
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    /**
     * Only a foreground app outside the IM page gets a banner, sound or vibration, each as its
     * switch in ImRouterImpl.imSetting allows. In the background the SDK's own notification is
     * used.
     */
    private fun notifyNewMessage(message: V2NIMMessage) {
        if (ImRouterImpl.isInBackground || ImRouterImpl.isInImPage) return
        val setting = ImRouterImpl.imSetting
        if (setting.notificationOnline) {
            AppTopBannerNotificationManager.showImNotification(
                "",
                message.text.orEmpty(),
                message.conversationId.orEmpty()
            )
        }
        if (setting.notificationAudio) {
            SoundPoolModel.playNotificationSound()
        }
        if (setting.notificationShake) {
            VibrateUtils.vibrate(VIBRATE_MILLIS)
        }
    }
}
