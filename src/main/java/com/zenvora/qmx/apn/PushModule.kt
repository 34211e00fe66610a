/*
 * Starts Getui push as an app module and restarts it when the app returns to the foreground.
 * install registers this object as a foreground/background listener and initializes PushManager.
 * uninstall only unregisters the listener. On returning to the foreground, Android O and later
 * always re-initialize. Older versions first look for the ":pushservice" process and re-initialize
 * only if it is missing.
 */
package com.zenvora.qmx.apn

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.Utils
import com.igexin.sdk.PushManager
import com.zenvora.base.Module
import com.zenvora.base.utils.ActivityManager

object PushModule : Module, ActivityManager.ForegroundOrBackgroundListener {

    val TAG: String = PushModule::class.java.simpleName

    override fun install(context: Context, buildType: String) {
        ActivityManager.registerForegroundOrBackgroundListener(this)
        initGetuiPush(context)
    }

    override fun uninstall(context: Context) {
        ActivityManager.unregisterForegroundOrBackgroundListener(this)
    }

    /**
     * Both calls use the application context. Registering GetuiIntentService makes it the receiver
     * of payloads and client ids.
     */
    private fun initGetuiPush(context: Context) {
        PushManager.getInstance().initialize(context.applicationContext)
        // 注册个推消息反馈接口
        PushManager.getInstance().registerPushIntentService(context.applicationContext, GetuiIntentService::class.java)
    }

    /**
     * Scans running processes for one named after the package name plus ":pushservice". A null
     * process list or any thrown exception counts as not running.
     */
    private fun isGetuiPushServiceRunning(context: Context): Boolean {
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as
                    android.app.ActivityManager// 获取正在运行的所有进程列表
            val serviceList = am.runningAppProcesses ?: return false
            var isMainActivityRun = false
            for (info in serviceList) {
                // 个推推送进程
                if ((context.packageName + ":pushservice") == info.processName) {
                    isMainActivityRun = true
                }
            }
            // 判断推送进程是否存在
            isMainActivityRun
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Utils.getApp() supplies the context because this callback receives none.
     */
    override fun backgroundToForeground() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            initGetuiPush(Utils.getApp())
        } else {
            if (!isGetuiPushServiceRunning(Utils.getApp())) {
                initGetuiPush(Utils.getApp())
            }
        }
    }

    override fun foregroundToBackground() {
    }
}
