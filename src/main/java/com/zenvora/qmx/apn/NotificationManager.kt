/*
 * Registers notification channels on Android 8.0 and later, choosing one fixed set by testing the
 * build's channel string and the device brand from PhoneBrandUtils. init is the only entry point
 * and calls at most one private method. Each of those builds its channels with default importance
 * and hands the whole list to the system notification service in one call. No state is kept, and
 * on older versions or an unmatched device nothing is registered.
 */
package com.zenvora.qmx.apn

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.dornevan.base.ChannelReaderCompat

object NotificationManager {

    /**
     * Calling this again does not duplicate channels, because creating an existing channel ID only
     * updates its name and description.
     */
    fun init(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Branches are tried in order, and each accepts either test. So a brand match in an
            // earlier branch beats a channel match in a later one: a build whose channel string
            // fits the second branch, running on a device whose brand fits the first, gets the
            // first branch's channels.
            if ("oppo" == ChannelReaderCompat.getChannel(context) || PhoneBrandUtils.getPhoneBrand() == PhoneBrandUtils.BrandEnum.Oppo) {
                // oppo
                initOppo(context)
            } else if ("xiaomi" == ChannelReaderCompat.getChannel(context) || PhoneBrandUtils.getPhoneBrand() == PhoneBrandUtils.BrandEnum.Xiaomi) {
                // xiaomi
                inieXiaoMi(context)
            } else if ("vivo" == ChannelReaderCompat.getChannel(context) || PhoneBrandUtils.getPhoneBrand() == PhoneBrandUtils.BrandEnum.Vivo) {
                // vivo
                initVivo(context)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun initOppo(context: Context) {
        // Later notifications must be posted with these exact ID strings. Changing an ID creates a
        // new channel, and the old one stays until it is deleted.
        val mChannel1 = NotificationChannel("channel_1", "服务订购通知", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel1.description = "服务订购通知"
        val mChannel3 = NotificationChannel("channel_2", "直播提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel3.description = "直播提醒"
        val mChannel4 = NotificationChannel("channel_3", "班级消息提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel4.description = "班级消息提醒"
        val mChannel5 = NotificationChannel("channel_4", "班级课程提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel5.description = "班级课程提醒"
        val mChannel6 = NotificationChannel("channel_5", "班级日刊提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel6.description = "班级日刊提醒"
        val mChannel7 =
            NotificationChannel("channel_6", "行情提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel7.description = "行情提醒"
        val mChannel8 =
            NotificationChannel("channel_7", "客服私信", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel8.description = "客服私信"
        val mChannelList = listOf(mChannel1, mChannel3, mChannel4, mChannel5, mChannel6, mChannel7, mChannel8)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // After creation the user controls each channel's importance, and the system then ignores
        // the value passed here.
        manager.createNotificationChannels(mChannelList)
    }

    /**
     * Six channels with numeric-string IDs; code that posts notifications on these devices must
     * use the same strings.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun inieXiaoMi(context: Context) {
        //行情提醒
        val mChannel9 = NotificationChannel("105292", "行情提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel9.description = "行情提醒"
        //快讯要闻
        val mChannel11 = NotificationChannel("101620", "快讯要闻", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel11.description = "快讯要闻"
        //班级动态
        val mChannel12 = NotificationChannel("101619", "班级动态", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel12.description = "班级动态"
        //直播预约通知
        val mChannel13 = NotificationChannel("101617", "直播预约通知", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel13.description = "直播预约通知"
        //服务订购通知
        val mChannel14 = NotificationChannel("101616", "服务订购通知", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel14.description = "服务订购通知"
        //私信
        val mChannel15 = NotificationChannel("121443", "私信", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel15.description = "私信"
        val mChannelList = listOf(mChannel9, mChannel11, mChannel12, mChannel13, mChannel14, mChannel15)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        manager.createNotificationChannels(mChannelList)
    }

    /**
     * Two channels with upper-case word IDs, created the same way as the other sets.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun initVivo(context: Context) {
        //订阅提醒
        val mChannel16 = NotificationChannel("SUBSCRIPTION", "订阅提醒", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel16.description = "订阅提醒"
        //即时消息
        val mChannel17 = NotificationChannel("IM", "即时消息", android.app.NotificationManager.IMPORTANCE_DEFAULT)
        mChannel17.description = "即时消息"
        val mChannelList = listOf(mChannel16, mChannel17)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        manager.createNotificationChannels(mChannelList)
    }
}
