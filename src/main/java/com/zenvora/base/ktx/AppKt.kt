package com.zenvora.base.ktx

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.DeviceUtils
import com.dornevan.apn.NotificationManager
import com.umeng.commonsdk.UMConfigure
import com.zenvora.base.utils.isDebugMode

/**
 * The device's Android ID, or "" when it cannot be read. Read it only after the user has agreed
 * to the privacy protocol.
 */
fun getDeviceId(): String {
    return try {
        DeviceUtils.getAndroidID() ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * 初始化友盟. Call it only after the user has agreed to the privacy protocol. The app key and
 * channel are those given to UMConfigure.preInit, else the manifest's UMENG_APPKEY and
 * UMENG_CHANNEL meta-data.
 */
fun initUM(context: Context) {
    UMConfigure.setLogEnabled(isDebugMode())
    val appKey = UMConfigure.sAppkey
    if (appKey.isNullOrEmpty()) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "")
    } else {
        UMConfigure.init(context, appKey, UMConfigure.sChannel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}

/**
 * Posts a notification on the app's message channel; tapping it starts intent (an activity
 * intent) and removes the notification. Each call posts a new notification.
 */
fun sendNotification(
    context: Context,
    @DrawableRes smallIcon: Int,
    title: CharSequence?,
    content: CharSequence?,
    intent: Intent
) {
    val id = System.currentTimeMillis().toInt()
    val pendingIntent = PendingIntent.getActivity(
        context, id, intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(context, NotificationManager.getMessageChannelId(context))
        .setSmallIcon(smallIcon)
        .setContentTitle(title)
        .setContentText(content)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build()
    NotificationManagerCompat.from(context).notify(id, notification)
}
