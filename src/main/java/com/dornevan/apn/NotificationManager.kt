/*
 * Registers notification channels on Android 8.0 and later and reports which channel id to use for
 * message notifications. The channel set is chosen from the distribution channel string returned
 * by getChannel and from the device brand, tested in the order Oppo, Xiaomi, Vivo; every other
 * case falls to a single default channel. init and getMessageChannelId repeat the same branch
 * order, so the id returned names a channel that init creates for that branch. Changing one
 * function without the other breaks that match. init should run before notifications are posted to
 * those ids.
 */
package com.dornevan.apn

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.dornevan.apn.PhoneBrandUtils.BrandEnum
import com.dornevan.apn.PhoneBrandUtils.phoneBrand
import com.dornevan.base.ChannelReaderCompat.getChannel
import android.app.NotificationManager as SystemNotificationManager

object NotificationManager {
    fun init(context: Context) {
        // Below API 26 channels do not exist, so nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel string is checked before the brand, so an "oppo" build running on a
            // Xiaomi phone gets the Oppo set. Honor devices report as Huawei and land in the
            // default branch.
            if ("oppo" == getChannel(context) || phoneBrand == BrandEnum.Oppo) {
                initOppo(context)
            } else if ("xiaomi" == getChannel(context) || phoneBrand == BrandEnum.Xiaomi) {
                inieXiaoMi(context)
            } else if ("vivo" == getChannel(context) || phoneBrand == BrandEnum.Vivo) {
                initVivo(context)
            } else {
                initDefault(context)
            }
        }
    }

    /**
     * Returns the private-message channel id of each set, for example "121443" for Xiaomi. Below
     * API 26 it returns an empty string, since no channel id applies there.
     */
    fun getMessageChannelId(context: Context):String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ("oppo" == getChannel(context) || phoneBrand == BrandEnum.Oppo) {
                "channel_7"
            } else if ("xiaomi" == getChannel(context) || phoneBrand == BrandEnum.Xiaomi) {
                "121443"
            } else if ("vivo" == getChannel(context) || phoneBrand == BrandEnum.Vivo) {
                "IM"
            } else {
                "IM"
            }
        }else{
            ""
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun initOppo(context: Context) {
        // Seven channels, each using the same text for name and description. Calling
        // createNotificationChannels with an id that already exists only updates its name and
        // description, so repeated init calls do not duplicate channels.
        val lists = listOf(
            NotificationChannel("channel_1", "服务订购通知", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "服务订购通知" },
            NotificationChannel("channel_2", "直播提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "直播提醒" },
            NotificationChannel("channel_3", "班级消息提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "班级消息提醒" },
            NotificationChannel("channel_4", "班级课程提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "班级课程提醒" },
            NotificationChannel("channel_5", "班级日刊提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "班级日刊提醒" },
            NotificationChannel("channel_6", "行情提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "行情提醒" },
            NotificationChannel("channel_7", "客服私信", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "客服私信" }
        )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as SystemNotificationManager)
            .createNotificationChannels(lists)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun inieXiaoMi(context: Context) {
        // Numeric strings serve as the channel ids for the Xiaomi set. Only "121443" is returned
        // by getMessageChannelId.
        val lists = listOf(
            NotificationChannel("105292", "行情提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "行情提醒" },
            NotificationChannel("101620", "快讯要闻", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "快讯要闻" },
            NotificationChannel("101619", "班级动态", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "班级动态" },
            NotificationChannel("101617", "直播预约通知", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "直播预约通知" },
            NotificationChannel("101616", "服务订购通知", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "服务订购通知" },
            NotificationChannel("121443", "私信", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "私信" }
        )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as SystemNotificationManager)
            .createNotificationChannels(lists)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun initVivo(context: Context) {
        // The "IM" id is shared with the default set, so Vivo and all other devices post messages
        // to the same id.
        val lists = listOf(
            NotificationChannel("SUBSCRIPTION", "订阅提醒", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "订阅提醒" },
            NotificationChannel("IM", "即时消息", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "即时消息" }
        )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as SystemNotificationManager)
            .createNotificationChannels(lists)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun initDefault(context: Context) {
        // Devices outside the three named branches get only the message channel.
        val lists =
            listOf(NotificationChannel("IM", "即时消息", SystemNotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "即时消息" },
            )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as SystemNotificationManager)
            .createNotificationChannels(lists)
    }

}
