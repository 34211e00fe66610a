/*
 * Handles double-back-to-exit. The first back press records the time, logs "app_exit" and shows a
 * hint toast. A second press within 2 seconds finishes the activity and kills the process. The
 * timestamp lives in a singleton, so presses count across activities.
 */
package com.zenvora.qmx.activity

import android.app.Activity
import android.os.Process
import com.umeng.analytics.MobclickAgent
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.common.BuryService
import com.zenvora.qmx.R

object AppExitHelper {
    private var lastBackTime = 0L

    fun onBackPressed(activity: Activity) {
        try {
            //利用记录上次点击back时刻的变量lastBackTime，来计算当前时间current与上次点击时间的差值
            val current = System.currentTimeMillis()
            // For example, a press at 10000 then one at 11500 gives 1500 < 2000 and exits, while
            // one at 12500 counts as a new first press; current > lastBackTime rejects a clock
            // that moved backwards.
            if (lastBackTime != 0L && current > (lastBackTime) && current - (lastBackTime) < 2000) {
                lastBackTime = 0L
                activity.finish()
                // Analytics are told before the process is killed so their session data can be
                // saved.
                MobclickAgent.onKillProcess(activity) //友盟统计
                Process.killProcess(Process.myPid())
            } else {
                //记录当前时刻
                lastBackTime = current
                BuryService.bury("app_exit")
                activity.showShortToast(activity.getString(R.string.kill_app_hint))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
