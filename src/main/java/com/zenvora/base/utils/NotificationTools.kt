package com.zenvora.base.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.dornevan.alert.NewAlertDialog

/**
 * 通知权限检查
 */
object NotificationTools {

    /**
     * When the app's notifications are off, shows a dialog that leads to the system notification
     * settings and returns it; returns null when they are on, or when context is no live Activity.
     */
    fun checkAndShowPermissionDialog(context: Context): Dialog? {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return null
        }
        if (context !is Activity || context.isFinishing || context.isDestroyed) {
            return null
        }
        return NewAlertDialog.Builder(context)
            .setTitle("开启通知")
            .setMessage("开启通知权限，及时接收直播提醒、行情提醒等重要消息")
            .setLeftButton("暂不开启")
            .setRightButton("去开启") {
                it.dismiss()
                openNotificationSetting(context)
            }
            .show()
    }

    /**
     * Opens this app's notification settings, or its app details page before Android 8.0.
     */
    fun openNotificationSetting(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
