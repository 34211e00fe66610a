/*
 * Turns the system's close-system-dialogs broadcast into callbacks on a single registered
 * HomeListener. onReceive reads the reason extra: homekey calls onHomePressed and recentapps calls
 * onHomeLongPressed. Other reasons, such as globalactions, are only logged, and other actions are
 * ignored. Until setOnHomeListener is called, matching broadcasts are received but no callback
 * runs.
 */
package com.zenvora.common.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils

class HomeKeyRecevier : BroadcastReceiver() {
    val TAG = javaClass.simpleName

    private var listener: HomeListener? = null

    companion object {
        const val SYSTEM_DIALOG_REASON_KEY = "reason"
        const val SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions"
        const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
            val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            LogUtils.d(TAG,"action: ${intent.action} , reason: $reason")
            if (reason == SYSTEM_DIALOG_REASON_HOME_KEY) {
                listener?.onHomePressed()
            } else if (reason == SYSTEM_DIALOG_REASON_RECENT_APPS) {
                listener?.onHomeLongPressed()
            }
        }
    }

    interface HomeListener {
        fun onHomePressed()
        fun onHomeLongPressed()
    }

    fun setOnHomeListener(listener: HomeListener) {
        this.listener = listener
    }
}
