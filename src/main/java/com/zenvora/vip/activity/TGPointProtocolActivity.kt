/*
 * Shows a subscription protocol, rendering its HTML text, and lets the user sign it with one
 * button. The protocol id is looked up once and used by both the query and the sign call. A
 * successful sign posts a TGPointSubscribeEvent on the default EventBus and closes the screen,
 * while a failed one only shows a toast.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.widget.TitleView
import com.zenvora.common.DataManager
import com.zenvora.common.model.TGPointSubscribeEvent
import com.zenvora.common.service.queryProtocal
import com.zenvora.common.service.signProtocal
import com.zenvora.vip.R
import org.greenrobot.eventbus.EventBus

class TGPointProtocolActivity : BaseActivity() {

    /**
     * Lazy, so the name lookup runs at most once, on first use in onCreate, and both the query and
     * the sign call reuse that value.
     */
    private val id by lazy {
        DataManager.getProtocolIdByName("vip-class-subscribe-protocol")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol_tg_point)
        ARouter.getInstance().inject(this)
        // The block runs with the query result as receiver, and only the content of its first
        // entry is rendered as HTML into the text view.
        queryProtocal(id) {
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml(first().content)

        }

        initView()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        findViewById<ShapeButton>(R.id.btn_agree).setOnClickListener {
            // On failure the screen stays open, so the user can press agree again.
            signProtocal(
                id,
                "",
                {
                    showLongToast(getString(R.string.service_activate_success))
                    finishThis()
                }, {
                    showLongToast(getString(R.string.service_activate_fail))
                }
            )
        }
    }


    /**
     * The event is posted before finish so listeners hear of the subscription.
     */
    private fun finishThis() {
        EventBus.getDefault().post(TGPointSubscribeEvent(true))
        finish()
    }
}
