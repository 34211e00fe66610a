package com.zenvora.qmx.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.websocket.quote.QuoteWebSocketCompat
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.common.DataManager
import com.zenvora.common.model.AgreeProtocolEvent
import com.zenvora.common.model.ShowDialogEvent
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.R
import com.zenvora.qmx.dialog.PrivacyPolicyDialog
import com.zenvora.qmx.dialog.PrivacyPolicyRequestAgreeDialog
import com.zenvora.qmx.quote.SocketModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 启动页. A first start asks for the privacy policy; declining offers it once more or the visitor
 * pages, and the splash waits under them until the policy is agreed. The quote feeds start first,
 * so the visitor pages get quotes. Once agreed, the common config loads and the splash goes on: a
 * push tap goes straight to the main screen with its link, any other start to the splash ad, which
 * goes on to the main screen.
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
        // The quote feeds start before the visitor pages can open, since their news registers
        // quotes.
        SocketModule.installDefault(applicationContext)
        QuoteWebSocketCompat.addQuoteWebSocket(ConfigCenter.getString("quote_ws_key"), ConfigCenter.getString("quote_ws"))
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

    /**
     * Review mode and the service phone are read once from the common config, so it is loaded
     * (the call the main screen makes) before the splash goes on, whether it answers or not.
     */
    private fun goOn() {
        RetrofitManager.model.getCommonConfig()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = { goToNext() }) {
                DataManager.commonConfig = it.optJSONObject("info")
                goToNext()
            }
    }

    private fun goToNext() {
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
