/*
 * Handles routes that ARouter cannot resolve by opening the not-found screen. onLost starts
 * NotFoundActivity from the application context, and routes to "/app/not_found" instead when
 * Utils.getApp() yields null.
 */
package com.zenvora.qmx.utils

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.zenvora.qmx.activity.NotFoundActivity

class DegradeServiceImpl : DegradeService {

    override fun onLost(context: Context, postcard: Postcard) {
        Utils.getApp()?.let {
            val intent = Intent(it, NotFoundActivity::class.java)
            // The application context is not an Activity, so the platform needs the new-task flag
            // before it will start an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        } ?: ARouter.getInstance().build("/app/not_found").navigation()
    }

    override fun init(context: Context) {}
}
