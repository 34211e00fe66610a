/*
 * Inflates the profile page's footer of menu entries and wires each one to a destination: the
 * order list through OrderRouterImpl, and the other pages through ARouter paths. The navigating
 * entries act only when checkAndBury on the clicked view returns true. Two entries open dialogs
 * instead. One is a customer-service prompt that passes values from the shared common config to
 * UserService. The other is an environment switch, visible only when isDebugMode() is true, that
 * wipes Hawk storage, sets ConfigCenter's environment and ends the process.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.os.Process
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.hawk.Hawk
import com.dornevan.order.OrderRouterImpl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.base.utils.isDebugMode
import com.zenvora.common.DataManager
import com.zenvora.common.checkAndBury
import com.zenvora.design.AlertDialog
import com.zenvora.profile.R
import com.zenvora.profile.activity.MeActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

class MeFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The cast runs during construction, so the view must be created with a MeActivity context;
     * any other context throws ClassCastException. Both dialogs are built on this activity.
     */
    val activity = context as MeActivity

    init {
        View.inflate(context, R.layout.item_me_footer, this)
        findViewById<TextView>(R.id.tv_my_order).setOnClickListener {
            if (it.checkAndBury()) {
                OrderRouterImpl.toOrderActivity(context)
            }
        }
        findViewById<TextView>(R.id.tv_discount_ticket).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance()
                    .build("/me/discount-ticket")
                    .navigation()
            }
        }
        findViewById<TextView>(R.id.tv_risk_test).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance()
                    .build("/me/risk")
                    .navigation()
            }
        }
        findViewById<TextView>(R.id.tv_identification).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance()
                    .build("/me/identify")
                    .navigation()
            }
        }
        findViewById<TextView>(R.id.tv_account).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance()
                    .build("/me/account")
                    .navigation()
            }
        }
        findViewById<TextView>(R.id.tv_feed_back).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance()
                    .build("/me/feedback")
                    .navigation()
            }
        }
        // Unlike the other entries, this click skips checkAndBury and always opens the dialog.
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            //客服
            showServiceDialog()
        }
        findViewById<TextView>(R.id.tv_about).setOnClickListener {
            //跳转关于页面
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/about").navigation()
            }
        }
        findViewById<TextView>(R.id.tv_subscribe).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance()
                    .build("/me/subscribe")
                    .navigation()
            }
        }

        findViewById<TextView>(R.id.tv_env).showElseGone { isDebugMode() }
        findViewById<TextView>(R.id.tv_env).setOnClickListener {
            showEnvDialog()
        }
    }


    private fun showEnvDialog() {
        //调试时切换环境
        AlertDialog.Builder(activity).setTitle("开发环境切换")
            .setMessage("")
            .setPositiveButton("测试环境") { dialog, _ ->
                Hawk.deleteAll()//清除所有数据
                dialog.dismiss()
                // Storage is wiped before the environment is switched, so values saved under the
                // previous environment are not carried into the new one.
                ConfigCenter.switchEnv("debug")
                // Every activity that ActivityManager tracks is finished before the process is
                // killed, so the app must start again from launch under the chosen environment.
                ActivityManager.getAllActivities().forEach { activity -> activity.finish() }
                Process.killProcess(Process.myPid())//杀死进程
            }
            .setNegativeButton("生产环境") { dialog, _ ->
                Hawk.deleteAll()//清除所有数据
                dialog.dismiss()
                // Same sequence as the test branch, with "release" passed instead of "debug".
                ConfigCenter.switchEnv("release")
                ActivityManager.getAllActivities().forEach { activity -> activity.finish() }
                Process.killProcess(Process.myPid())//杀死进程
            }.create().show()
    }

    private fun showServiceDialog() {
        // The message is a separate gray 13sp TextView handed to setView rather than plain dialog
        // text.
        val textView = TextView(activity).apply {
            text = activity.getString(R.string.service_tip)
            setTextColor(ContextCompat.getColor(this.context, R.color.gray))
            textSize = 13f
        }
        AlertDialog.Builder(activity).setTitle(activity.getString(R.string.notice)).setView(textView)
            .setPositiveButton("稍候再试") { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton("立即跳转") { dialog, _ ->
                val kf = DataManager.commonConfig?.optJSONObject("kf_qr")
                // If commonConfig is null or has no kf_qr object, appId and url are null; if the
                // object exists but lacks a key, optString gives an empty string. Either way the
                // values reach weichatService unchanged.
                val appId = kf?.optString("corpId")//企业微信Id
                val url = kf?.optString("customerServiceUrl")
                UserService.get().weichatService(appId, url)
                dialog.dismiss()
            }
            .create().show()
    }

}
