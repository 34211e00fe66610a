package com.zenvora.qmx.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.common.DataManager
import com.zenvora.common.model.AgreeProtocolEvent
import com.zenvora.common.model.ShowDialogEvent
import com.zenvora.qmx.R
import com.zenvora.qmx.dialog.PrivacyPolicyDialog
import com.zenvora.qmx.dialog.PrivacyPolicyRequestAgreeDialog
import com.zenvora.qmx.quote.SocketModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 启动页. A first start asks for the privacy policy; declining offers it once more or the visitor
 * pages, and the splash waits under them until the policy is agreed. Then the quote socket starts
 * and the splash goes on: a push tap goes straight to the main screen with its link, any other
 * start to the splash ad, which goes on to the main screen.
 */
class SplashActivity : BaseActivity() {

    companion object {
        /** Set once a splash has been created in this process. */
        var splashIsStart = false

        /** Set once that splash has gone on and been destroyed. */
        var splashDestroy = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashIsStart = true
        splashDestroy = false
        setContentView(R.layout.activity_splash)
        if (DataManager.hasAgreeProtocal()) {
            goOn()
        } else {
            EventBus.getDefault().register(this)
            showPolicyDialog()
        }
    }

    private fun showPolicyDialog() {
        PrivacyPolicyDialog(this) { showRequestAgreeDialog() }.show()
    }

    private fun showRequestAgreeDialog() {
        PrivacyPolicyRequestAgreeDialog(this, {
            ARouter.getInstance().build("/app/tourist").navigation(this)
        }, { finish() }).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreeProtocol(event: AgreeProtocolEvent) {
        goOn()
    }

    /**
     * The visitor pages closed: back asks again with the short dialog, entering shows the policy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDialog(event: ShowDialogEvent) {
        if (event.showTipDialog) showRequestAgreeDialog() else showPolicyDialog()
    }

    private fun goOn() {
        SocketModule.installDefault(applicationContext)
        val postcard = if (intent.getBooleanExtra("From_GTReceive", false)) {
            ARouter.getInstance().build("/app/main").with(intent.extras)
        } else {
            ARouter.getInstance().build("/app/ad")
        }
        postcard.navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        splashDestroy = true
        super.onDestroy()
    }
}
