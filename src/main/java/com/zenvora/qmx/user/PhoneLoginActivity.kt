/*
 * Runs a phone-number and SMS-code login screen. Typing in either field re-evaluates the button
 * states. Requesting a code stores the returned token and the phone number, then starts a
 * 60-second countdown. Submitting sends that token, phone and code together with the trace
 * parameters. A success response leads to fetching the user, saving it and routing onward. A 412
 * WECHAT_REQUIRED response opens the bind screen with request code 100, and an OK result from that
 * screen finishes this one. Agreement to the protocol lives in the checkbox view's tag, and login
 * runs only once that tag is true.
 */
package com.zenvora.qmx.user

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.dornevan.SplashFlag
import com.dornevan.json.toMap
import com.dornevan.router.Router
import com.dornevan.toast.QMXBigToast
import com.dornevan.toast.QMXTextToast
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.toMillisecond
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Account
import com.zenvora.http.bean.CredentialData
import com.zenvora.http.bean.PhoneLogin
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import com.zenvora.qmx.user.R
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.json.JSONObject

class PhoneLoginActivity : BaseActivity() {
    /**
     * Non-null while a countdown runs, and changeButtonState leaves btn_code untouched during that
     * time; onFinish resets it to null.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * SMS token from the last successful sendCode, sent with login; it stays empty until a code
     * has been sent.
     */
    private var token: String = ""
    /**
     * Phone number captured when the code was requested; login sends this value, not the field's
     * current text.
     */
    private var phone: String = ""

    private val red by lazy {
        ContextCompat.getColor(this, R.color.ds_profit)
    }

    private val disable by lazy {
        Color.parseColor("#4DE6353A")
    }

    private val gray by lazy {
        ContextCompat.getColor(this, R.color.ds_fourth_level_text)
    }

    /**
     * Token from a 412 WECHAT_REQUIRED response, handed to the bind screen.
     */
    private var phoneToken = ""

    /**
     * Parsed from the JSON string extra TRACE_PARAMS; a missing, empty or unparsable value yields
     * an empty map, so login always gets a map.
     */
    private val mTraceParams by lazy {
        val params = intent?.getStringExtra("TRACE_PARAMS")
        if (params.isNullOrEmpty()) {
            emptyMap()
        } else {
            try {
                JSONObject(params).toMap()
            } catch (e: Exception) {
                emptyMap()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        setStatusBarColor(R.color.white)
        iv_back.setOnClickListener {
            finish()
        }

        //手机号码、验证码
        et_phone.addTextChangedListener(textWatcher)
        et_code.addTextChangedListener(textWatcher)

        et_phone.setOnFocusChangeListener { v, infocus ->
            spliteActivite(line1,infocus)
        }

        et_code.setOnFocusChangeListener { v, infocus ->
            spliteActivite(line2,infocus)
        }

        //隐私政策
        ProtocolViewHelper(tv_protocol).showProtocolView()

        // The check state is stored as a Boolean in the view tag, and the initial null counts as
        // unchecked: null makes isCheck null, which shows the checked icon and sets the tag to
        // !(false) = true.
        cb_protocol.setOnClickListener {
            val isCheck = it.tag as? Boolean
            when (isCheck) {
                true -> {
                    cb_protocol.setImageResource(R.drawable.ic_protocal_uncheck)
                }
                else -> {
                    cb_protocol.setImageResource(R.drawable.ic_protocal_check)
                }
            }
            it.tag = !(isCheck ?: false)
        }


        btn_code.setOnClickListener {
            sendCode()
        }

        btn_submit.setOnClickListener {
            // Only a tag of exactly true logs in; the initial null tag or false opens the privacy
            // dialog instead.
            when (cb_protocol.tag) {
                true -> {
                    login()
                }
                else -> {
                    showPrivacyAlertIs()
                }

            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 100 matches the navigation to /user/bindwx in login, so a successful
        // binding closes this screen with OK.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun spliteActivite(view: View, isActivite: Boolean) {
        if (isActivite) {
            view.setBackgroundColor(ContextCompat.getColor(this,R.color.ds_nature))
        } else {
            view.setBackgroundColor(ContextCompat.getColor(this,R.color.ds_split3))
        }
    }


    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeButtonState()
            }
        }
    }

    private fun changeButtonState() {
        val phone = et_phone.text.toString()
        val code = et_code.text.toString()

        // The length check alone decides: a 10-digit entry disables both buttons, and exactly 11
        // characters enables sending the code.
        val isPhone = phone.isNotEmpty() && phone.length == 11
        val isCode = code.isNotEmpty() && code.length >= 4
        btn_submit.isEnabled = isPhone && isCode
        // While a countdown is running, btn_code stays disabled even if the phone number is valid.
        if (countDownTimer == null) {
            btn_code.isEnabled = isPhone
            btn_code.setTextColor(if (isPhone) red else disable)
        }
        if (btn_submit.isEnabled) {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_enable_color))
            ShapeBuilder()
                .setShapeCornersRadius(4.getDp())
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color))
                .into(btn_submit)
        } else {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_disable_color))
            ShapeBuilder()
                .setShapeCornersRadius(4.getDp())
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color))
                .into(btn_submit)
        }
    }

    private fun sendCode() {

        phone = et_phone.text.toString()
        RetrofitManager.model.getLoginSmsVertify(phone)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy<HttpResp<SmsToken>>(
                        onError = {
                            QMXTextToast.showShortToast(this, "验证码发送失败，请稍候再试")
                        },
                        onNext = {
                            QMXTextToast.showShortToast(this, "验证码已发送")
                            token = it.info.token ?: ""
                            startCountDown()
                        },
                )

    }

    private fun startCountDown() {
        // Cancelling first keeps two timers from writing to btn_code at once.
        countDownTimer?.cancel()
        btn_code.isEnabled = false

        // Runs 60 seconds with a tick every second.
        countDownTimer = object : CountDownTimer(60_000, 1000) {
            override fun onFinish() {
                countDownTimer = null
                btn_code.text = getString(R.string.reget_vcode)
                btn_code.isEnabled = true
                btn_code.setTextColor(red)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives the remaining seconds, so 59,400 ms shows "59s". Below
                // 1,000 ms it is 0, which runs onFinish at once; the timer's own later onFinish
                // sets the same state again.
                val second = millisUntilFinished / 1000
                if (second == 0L) {
                    onFinish()
                } else {
                    btn_code.setTextColor(gray)
                    btn_code?.text = "${second}s"
                }
            }
        }
        countDownTimer?.start()
    }

    private fun login() {
        showProgress()
        val code = et_code.text.toString()
        // The phone number here is the one saved by sendCode, and the token is empty if no code
        // was sent.
        RetrofitManager.model.phoneLogin(PhoneLogin(CredentialData(token, phone, code),trace = mTraceParams))
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy<HttpResp<Account>>(onError = {
                    hideProgress()
                    QMXBigToast.showFailureToast(this, "登录失败\n请稍候再试")
                }) { resp ->
                    when {
                        resp.ret == "0" -> {
                            val token = resp.info.token ?: ""
                            // The expiry is the current time plus ttl converted by toMillisecond,
                            // and it is stored on the User in getUserInfo.
                            val experitime = System.currentTimeMillis() + resp.info.ttl.toMillisecond()
                            // The shared token is set before getUserInfo is called, and the
                            // progress indicator stays visible until that call ends.
                            RetrofitManager.token = token
                            getUserInfo(token, experitime)
                        }
                        // A server requirement to bind WeChat; the result of that flow comes back
                        // through onActivityResult with request code 100.
                        resp.ret == "412" && resp.info.code == "WECHAT_REQUIRED" -> {
                            hideProgress()
                            phoneToken = resp.info.data.phoneToken

                            ARouter.getInstance().build("/user/bindwx")
                                .withString("phoneToken",phoneToken)
                                .navigation(this,100)
                        }
                        else -> {
                            // Falls back to a generic failure text when the response carries no
                            // message.
                            hideProgress()
                            QMXTextToast.showShortToast(this, resp.msg ?: "登录失败，请稍候再试")
                        }
                    }
                }

    }


    /**
     * Copies the login token and expiry onto the fetched User before saving the token and calling
     * onLogin, then routes via getUserInfoSuccessful.
     */
    private fun getUserInfo(token:String,expirateTime: Long) {
        RetrofitManager.model.getUserInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeResp<User>(
                onNext = {
                    hideProgress()

                    it.token = token
                    it.experiateTime = expirateTime
                    UserService.get().saveToken(token)
                    UserService.get().onLogin(it)
                    getUserInfoSuccessful()
                },
                onError = {
                    hideProgress()
                    QMXBigToast.showFailureToast(this, "登录失败\n请稍候再试")
                }
            )


    }




    //提示隐私政策弹框
    private fun showPrivacyAlertIs() {
        PrivacyAlertIsDialog(this, { dialog ->
            dialog.dismiss()

            // Reached only when the tag is not true, so this click always sets it to true and
            // shows the checked icon before login.
            cb_protocol.callOnClick()

            login()
        }).show()
    }


    private fun getUserInfoSuccessful() {
        Router.imRouter?.login(context)
        // If the main screen was never started, the splash router opens it; otherwise this screen
        // returns OK to its caller.
        if (!SplashFlag.mainActivityIsStart) {
            Router.newSplashRouter?.firstToMain(this)
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
