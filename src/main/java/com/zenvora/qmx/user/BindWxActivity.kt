/*
 * Binds a WeChat account to the sign-in. A click on the login frame starts WeChat authorization,
 * and the authorization code comes back as a WXAuthSuccessEvent. weiChatLogin then trades that
 * code for a token through two chained requests that also carry the injected phoneToken. On
 * success getUserInfo stamps the profile with the token and expiry held in userToken and
 * expirateTime, hands it to UserService and finishes with RESULT_OK.
 */
package com.zenvora.qmx.user

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeFrameLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.toMillisecond
import com.zenvora.common.checkAndBury
import com.zenvora.http.RetrofitManager
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import com.zenvora.http.bean.WxCredentialData
import com.zenvora.http.bean.WxLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindWxActivity : BaseActivity() {

    @JvmField
    @Autowired
    var isForceBind = false

    @JvmField
    @Autowired
    var phoneToken = ""

    private var userToken = ""

    private var expirateTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wx)
        // Fills isForceBind and phoneToken from the launching intent, so it must run before
        // isForceBind is read a few lines below.
        ARouter.getInstance().inject(this)
        // Without this registration onWXLoginSuccessEvent never receives the authorization result.
        EventBus.getDefault().register(this)
        setStatusBarColor(R.color.white)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // The back arrow's visibility follows isForceBind, which is the same flag onKeyDown uses
        // to block the back key.
        ivBack.goneElseShow { isForceBind }

        val flLogin = findViewById<ShapeFrameLayout>(R.id.fl_login)
        flLogin.setOnClickListener {
            // A false result from checkAndBury drops the click.
            if (!it.checkAndBury()) return@setOnClickListener
            UserService.get().apply {
                if (isWechatAvilible()) {
                    // The progress indicator stays up until a failure handler or the end of
                    // getUserInfo hides it.
                    showProgress()
                    openWeiChatAuth()
                } else showLongToast("请先安装微信")
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginSuccessEvent(event: WXAuthSuccessEvent) {
        weiChatLogin(event.code, phoneToken)
    }

    private fun weiChatLogin(code: String, phoneToken: String) {
        RetrofitManager.model.getWxToken(code).flatMap {
            // A missing jwt is sent as an empty string rather than stopping the chain.
            val jwt = it.info.jwt ?: ""
            val data = WxLogin(WxCredentialData(jwt, phoneToken))
            RetrofitManager.model.wxLogin(data)
        }.subscribeBy(
                onError = {
                    hideProgress()
                    showLongToast("绑定失败！请稍候再试")
                },
                onNext = {
                    if (it.ret == "0") {
                        userToken = it.info.token ?: ""
                        // Gives an absolute expiry in wall-clock milliseconds: with now at T and a
                        // ttl converting to 3,600,000, expirateTime is T + 3,600,000.
                        expirateTime = System.currentTimeMillis() + it.info.ttl.toMillisecond()
                        // Stored on RetrofitManager before getUserInfo is called, so the token is
                        // in place for the request that follows.
                        RetrofitManager.token = userToken
                        getUserInfo()
                    } else {
                        hideProgress()
                        showLongToast("绑定失败，请稍候再试")
                    }
                }
        )

    }

    private fun getUserInfo() {
        RetrofitManager.model.getUserInfo()
                .filterApiError()
                .subscribeResp(
                        {
                            hideProgress()
                            // The fetched profile gets the token and expiry from weiChatLogin
                            // before UserService stores it.
                            it.token = userToken
                            it.experiateTime = expirateTime
                            UserService.get().saveToken(userToken)
                            UserService.get().onLogin(it)
                            setResult(Activity.RESULT_OK)
                            finish()
                        },
                        {
                            hideProgress()
                            showLongToast("登录失败")
                        }
                )
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so a forced bind cannot be dismissed with it.
        return if (keyCode == KeyEvent.KEYCODE_BACK && isForceBind) true
        else super.onKeyDown(keyCode, event)
    }
}
