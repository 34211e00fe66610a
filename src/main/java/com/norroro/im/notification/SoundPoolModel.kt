/*
 * Plays the system default notification sound and keeps one Ringtone across calls, so the sound is
 * looked up once and then reused.
 */
package com.norroro.im.notification

import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.provider.Settings
import com.zenvora.base.utils.ActivityManager

object SoundPoolModel {
    private var ringtone: Ringtone? = null

    private fun initRingtone(context: Context) {
        ringtone = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI)
        if (ringtone != null) {
            ringtone!!.audioAttributes =
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        }
    }

    fun playNotificationSound() {
        val activity = ActivityManager.getTopActivity() ?: return

        // The ringtone is built lazily from the application context; if getRingtone returns null,
        // the lookup is tried again on the next call.
        if (ringtone == null) {
            initRingtone(activity.applicationContext)
        }
        ringtone?.play()
    }
}
