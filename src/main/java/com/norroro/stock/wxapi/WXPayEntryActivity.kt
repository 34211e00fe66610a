/*
 * Receives WeChat Pay results. Each intent is passed to the SDK, which calls onResp. Pay responses
 * are forwarded to WechatCallbackManager, and then the activity finishes.
 */
package com.norroro.stock.wxapi

import android.os.Bundle
import android.content.Intent

import com.blankj.utilcode.util.LogUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.pay.WechatCallbackManager

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {


    /**
     * Built on first use from the same ConfigCenter app id used for createWXAPI and registerApp.
     */
    private val wechatApi by lazy {
        val wechat_appid = ConfigCenter.getString("weichat_appid")
        val api =
            WXAPIFactory.createWXAPI(this@WXPayEntryActivity, wechat_appid, true).apply {
                registerApp(wechat_appid)
            }
        api
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wechatApi.handleIntent(intent, this)
    }

    /**
     * Stores the new intent and passes it to handleIntent, so later intents are delivered too.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wechatApi.handleIntent(intent, this)
    }

    /**
     * Every response is logged, but only COMMAND_PAY_BY_WX is cast to PayResp and forwarded. Other
     * types are dropped, and the activity finishes in either case.
     */
    override fun onResp(baseResp: BaseResp) {
        LogUtils.d("wechat code:" + baseResp.errCode + " msg:" + baseResp.errStr)
        when (baseResp.type) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> WechatCallbackManager.callback(baseResp as PayResp)
            else -> Unit
        }
        finish()
    }

    /**
     * Requests are ignored, and unlike onResp this does not finish the activity.
     */
    override fun onReq(baseReq: BaseReq) {
    }
}
