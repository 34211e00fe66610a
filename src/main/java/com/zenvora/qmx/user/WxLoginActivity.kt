/*
 * Drives a WeChat sign-in screen. Once the protocol checkbox is ticked, the button opens WeChat
 * authorization, and the auth code comes back as a WXAuthSuccessEvent on EventBus. weiChatLogin
 * trades that code for a jwt and then an app token, which it keeps in userToken and expirateTime.
 * If the phone is not bound, WxBindPhoneActivity runs first and onActivityResult resumes the flow.
 * getUserInfo then saves the token, records the login, and either routes to the main screen or
 * returns RESULT_OK, hiding the progress indicator that login() opened on each ending path.
 */
package com.zenvora.qmx.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.dornevan.SplashFlag
import com.dornevan.json.toMap
import com.dornevan.router.Router
import com.dornevan.toast.QMXBigToast
import com.dornevan.toast.QMXTextToast
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.toMillisecond
import com.zenvora.common.checkAndBury
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import com.zenvora.http.bean.WxCredentialData
import com.zenvora.http.bean.WxLoginOauth

import kotlinx.android.synthetic.main.activity_wx_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WxLoginActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the phone-binding screen; onActivityResult matches on it to continue
         * the login.
         */
        const val REQUEST_CODE_BIND_PHONE = 1003
    }

    /**
     * Absolute expiry in epoch milliseconds, set when the oauth reply succeeds; it stays 0 until
     * then and is handed to getUserInfo together with userToken.
     */
    private var expirateTime = 0L
    /**
     * Trace map read once from the TRACE_PARAMS extra and sent with the oauth request; a missing,
     * empty or unparsable JSON string gives an empty map instead of failing the login.
     */
    private val mTraceParams by lazy {
        val json = intent?.getStringExtra("TRACE_PARAMS")
        if (json.isNullOrEmpty()) return@lazy emptyMap<String, Any>()
        try {
            JSONObject(json).toMap()
        } catch (e: Exception) {
            emptyMap<String, Any>()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_login)
        setStatusBarColor(R.color.white)
        // Registration must happen before WeChat authorization starts, or the WXAuthSuccessEvent
        // carrying the code would not reach onWXLoginSuccessEvent.
        EventBus.getDefault().register(this)
        ProtocolViewHelper(findViewById(R.id.tv_protocol)).showProtocolView()

        cb_protocol.setOnClickListener {
            // The view tag holds the checked state; it starts null, which counts as unchecked, so
            // the first click shows the checked image and sets the tag to true.
            val check = it.tag == true
            if (check) {
                cb_protocol.setImageResource(R.drawable.ic_protocal_uncheck)
            } else {
                cb_protocol.setImageResource(R.drawable.ic_protocal_check)
            }
            it.tag = !check
        }

        btn_submit.setOnClickListener {
            if (cb_protocol.tag == true) {
                // checkAndBury can veto the click, in which case no login starts.
                if (!it.checkAndBury()) return@setOnClickListener
                login()
            } else {
                showPrivacyAlertIs()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_BIND_PHONE -> {
                // Runs for any result code from the binding screen, reusing the token and expiry
                // stored by weiChatLogin.
                getUserInfo(userToken, expirateTime)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginSuccessEvent(event: WXAuthSuccessEvent) {
        weiChatLogin(event.code)
    }


    /**
     * Token from the oauth reply, kept in a field because onActivityResult needs it after the
     * phone-binding screen returns.
     */
    private var userToken = ""
    // 微信登录第一步调用
    private fun weiChatLogin(code: String) {
        // auth
        RetrofitManager.model.getWxToken(code)
            .flatMap {
                // A null jwt from the first call is sent as an empty string, so the second request
                // is still made.
                RetrofitManager.model.wxLoginOauth(
                    WxLoginOauth(
                        WxCredentialData(it.info.jwt ?: "", ""),
                        trace = mTraceParams
                    )
                )
            }
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(
                onError = {
                    hideProgress()
                    QMXBigToast.showFailureToast(this, "登录失败\n请稍候再试")
                },
                onNext = {
                    if (it.ret != "0") {
                        // A reply other than "0" ends the flow here, closing the progress
                        // indicator that login() opened.
                        hideProgress()
                        QMXTextToast.showLongToast(this, "登录失败，请稍候再试")
                    } else {
                        userToken = it.info.token ?: ""
                        // Current time plus the ttl converted by toMillisecond, giving an absolute
                        // epoch time in milliseconds.
                        expirateTime =
                            System.currentTimeMillis() + it.info.ttl.toMillisecond()

                        // Set on RetrofitManager before getUserInfo or the binding screen runs.
                        RetrofitManager.token = userToken
                        val phoneBind = it.info.extra?.phoneBinding?.status
                        // Only a status of exactly BOUND skips the binding screen; a missing extra
                        // or any other status opens it, with required false when that flag is
                        // absent.
                        if (phoneBind == "BOUND") {
                            getUserInfo(userToken, expirateTime)
                        } else {
                            val required = it.info.extra?.phoneBinding?.required == true
                            WxBindPhoneActivity.startActivityForResult(
                                this, REQUEST_CODE_BIND_PHONE, required
                            )
                        }
                    }
                })

    }

    private fun login() {
        // Without WeChat installed no progress is shown, so there is nothing to hide.
        if (UserService.get().isWechatAvilible()) {
            showProgress()
            UserService.get().openWeiChatAuth()
        } else {
            QMXTextToast.showLongToast(this, "请先安装微信")
        }
    }

    private fun getUserInfo(userToken: String, expirateTime: Long) {
        RetrofitManager.model.getUserInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeResp(
                onNext = {
                    hideProgress()
                    //第三方登录之后需要自己保存token
                    it.token = userToken
                    it.experiateTime = expirateTime
                    //保存token到本地
                    UserService.get().saveToken(userToken)
                    UserService.get().onLogin(it)
                    getUserInfoSuccessful()
                },
                onError = {
                    hideProgress()
                    QMXBigToast.showFailureToast(this, "登录失败\n请稍候再试")
                }
            )
    }

    private fun showPrivacyAlertIs() {
        // Accepting the dialog clicks the checkbox, which flips it from unchecked to checked, and
        // then starts login directly without passing through the checkAndBury gate.
        PrivacyAlertIsDialog(this) {
            it.dismiss()
            cb_protocol.callOnClick()
            login()
        }.show()
    }

    private fun getUserInfoSuccessful() {
        Router.imRouter?.login(this)
        //退出去的时候，没有启动mainactivity，排除首次进入时，登录页为启动页时，如果mainactivity没有启动
        //需要跳转到mainactivity
        val needStartMainActivity = !SplashFlag.mainActivityIsStart
        // When the main screen has not started, as when this page was the launch screen, routing
        // goes to it; otherwise the caller gets RESULT_OK and this screen closes.
        if (needStartMainActivity) {
            Router.newSplashRouter?.firstToMain(this)
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
