/*
 * Receives callbacks from the WeChat SDK and turns them into app navigation or EventBus events,
 * then closes itself. On create it first checks whether it was opened as a launcher entry outside
 * a task root and finishes if so. Otherwise it registers on EventBus and hands the intent to the
 * lazily created API, which calls back onReq or onResp. onReq routes a message's ext string to
 * SchemeFilterActivity or SplashActivity depending on SplashActivity's flags. onResp maps the
 * result code and command type to auth, share and mini-program events.
 */
package com.norroro.stock.wxapi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.qmx.activity.SplashActivity
import com.zenvora.qmx.scheme.SchemeFilterActivity
import com.zenvora.qmx.user.WXAuthFailEvent
import com.zenvora.qmx.user.WXAuthSuccessEvent
import com.zenvora.qmx.user.WXEventId
import com.zenvora.qmx.user.WXMiniProgramFailEvent
import com.zenvora.qmx.user.WXMiniProgramSuccessEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val TAG = "WXEntryActivityTest"
    /**
     * Created on first use, with the app id read from ConfigCenter under "weichat_appid". The same
     * id is passed to createWXAPI, with signature checking on, and to registerApp.
     */
    private val wechatApi by lazy {
        val wechat_appid = ConfigCenter.getString("weichat_appid")
        val api =
            WXAPIFactory.createWXAPI(this@WXEntryActivity, wechat_appid, true).apply {
                registerApp(wechat_appid)
            }
        api
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before EventBus registration and intent handling when isLauncherStart has
        // already called finish.
        if (isLauncherStart()) return
        EventBus.getDefault().register(this)
        wechatApi?.handleIntent(intent, this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        wechatApi?.detach()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that getIntent returns it, and then lets the SDK dispatch it.
        setIntent(intent)
        wechatApi?.handleIntent(intent, this)
    }

    /**
     * Runs on the main thread and closes this activity when an EventBusFinishWX is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(eventBusFinishWX: EventBusFinishWX) {
        finish()
    }

    override fun onReq(baseReq: BaseReq) {

        // Only a ShowMessageFromWX.Req is handled. Any other request, and the case where the
        // splash has started but is not yet destroyed, start nothing and just finish.
        if (baseReq.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq is ShowMessageFromWX.Req) {
            val reqMessage = baseReq.message

            //接收消息内容（微信回调）
            val ext: String? = reqMessage?.messageExt

            //进入App主页面完成
            if (SplashActivity.splashIsStart && SplashActivity.splashDestroy) {
                // The activity is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added. The ext is attached as a Uri only when it is
                // non-empty.
                var intent = Intent(application, SchemeFilterActivity::class.java)
                if (!ext.isNullOrEmpty()) {
                    intent.putExtra("scheme_uri", Uri.parse(ext))
                }
                intent.putExtra("jump_to_main", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                application.startActivity(intent)
            }
            //启动页尚未启动，从启动页进入
            else if (!SplashActivity.splashIsStart) {
                // Goes through SplashActivity with the GTReceive-named extras instead of the
                // scheme_uri extras used above.
                var intent = Intent(this, SplashActivity::class.java)
                if (!ext.isNullOrEmpty()) {
                    intent.putExtra("scheme_uri_GTReceive", Uri.parse(ext))
                }
                intent.putExtra("jump_to_main_GTReceive", true)
                intent.putExtra("From_GTReceive", true)
                startActivity(intent)
            }
        }
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        Log.i(TAG, "onResp: $baseResp")
        // Cancel and success are split by command type. Share results go out as WXAuthFailEvent,
        // and listeners tell them apart by WXEventId. Command types not listed post nothing.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                when (baseResp.type) {
                    ConstantsAPI.COMMAND_SENDAUTH -> {
                        EventBus.getDefault().post(WXAuthFailEvent(WXEventId.WX_AUTH_CANCEL))
                    }
                    ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                        EventBus.getDefault().post(WXAuthFailEvent(WXEventId.WX_SHARE_CANCEL))
                    }
                    ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                        EventBus.getDefault().post(WXMiniProgramFailEvent())
                    }
                    else -> Unit
                }
            }
            BaseResp.ErrCode.ERR_OK -> {
                when (baseResp.type) {
                    ConstantsAPI.COMMAND_SENDAUTH -> {
                        // The cast relies on every COMMAND_SENDAUTH response being a
                        // SendAuth.Resp, and the code it carries goes out in WXAuthSuccessEvent.
                        val code = (baseResp as SendAuth.Resp).code
                        EventBus.getDefault().post(WXAuthSuccessEvent(code))
                    }
                    ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                        EventBus.getDefault().post(WXAuthFailEvent(WXEventId.WX_SHARE_SUCCESS))
                    }
                    ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                        EventBus.getDefault().post(WXMiniProgramSuccessEvent())
                    }
                    else -> Unit
                }
            }
            else -> {
                // Any other error code posts WX_AUTH_FAIL, whatever the command type.
                EventBus.getDefault()
                    .post(WXAuthFailEvent(WXEventId.WX_AUTH_FAIL))
            }
        }
        finish()
    }

    /**
     * Returns true, after calling finish, only when this activity is not the task root and its
     * intent is ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    private fun isLauncherStart(): Boolean {
        if (!isTaskRoot) {
            val intent = intent
            intent?.let {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return true
                }
            }
        }
        return false
    }
}
