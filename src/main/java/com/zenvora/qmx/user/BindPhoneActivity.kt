/*
 * Drives one screen for three phone flows chosen by phoneType: binding a phone (1), logging in
 * with an SMS code (2), and binding the current user's phone (3). Text edits and the protocol
 * checkbox feed changeButtonState, which enables the code and submit buttons from the current
 * input. Sending a code stores the server token and the phone, then starts a 60-second countdown.
 * Submit uses that token either to log in and then fetch user info, or to verify the code and then
 * bind the phone. Every request is tied to ON_DESTROY, and each successful flow sets RESULT_OK and
 * finishes.
 */
package com.zenvora.qmx.user

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.toMillisecond
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BindPhoneBody
import com.zenvora.http.bean.CredentialData
import com.zenvora.http.bean.PhoneLogin
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity() {

    // 1: bind phone, 2: login by SMS code, 3: bind phone of the current user
    @JvmField
    @Autowired(name = "phoneType")
    var phoneType = 2

    // When true, onKeyDown swallows the back key, and type 1 hides the skip button.
    @JvmField
    @Autowired(name = "isForceBind")
    var isForceBind = false
    
    // Non-null only while a countdown runs; during that time changeButtonState leaves btn_code
    // alone, so typing can't re-enable it early.
    private var countDownTimer: CountDownTimer? = null

    // Token returned by the send-code request and sent back with the code to verify or log in;
    // stays empty until a code has been sent.
    private var token = ""

    // Number captured when the code was sent, not re-read at submit, so login and bindPhone use
    // the number the code went to even if the field changed.
    private var phone = ""

    // Lazy, so the color is resolved on first use, once the activity has a context; it marks an
    // enabled code button.
    private val red by lazy {
        ContextCompat.getColor(this, R.color.ds_profit)
    }

    // Code button text color while the phone input is not a valid length.
    private val disable by lazy {
        Color.parseColor("#4DE6353A")
    }

    // Code button text color while the countdown runs.
    private val gray by lazy {
        ContextCompat.getColor(this, R.color.ds_fourth_level_text)
    }

    // Colors an input's underline: ds_nature when its field has text, ds_split3 when empty.
    fun View.spliteActivite(isActivite: Boolean) {
        if (isActivite) {
            this.setBackgroundColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.ds_nature))
        } else {
            this.setBackgroundColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.ds_split3))
        }
    }

    // Example: phone of 11 characters and code "123" gives isPhoneValid true but isCodeValid
    // false, so submit stays disabled while the code button is enabled unless a countdown runs.
    fun changeButtonState() {
        val phone = et_phone.text.toString()
        val code = et_code.text.toString()
        // Only the length is checked, so any 11 characters count as a valid phone.
        val isPhoneValid = phone.isNotEmpty() && phone.length == 11
        val isCodeValid = isPhoneValid && code.isNotEmpty() && code.length >= 4
        // The login flow also needs the protocol box checked.
        val btnSubmitEnable = if (phoneType == 2) {
            isCodeValid && protocal_view.isChecked()
        } else {
            isCodeValid
        }
        btn_submit.isEnabled = btnSubmitEnable
        if (countDownTimer == null) {
            btn_code.isEnabled = isPhoneValid
            btn_code.setTextColor( if (isPhoneValid) {
                red
            } else {
                disable
            })
        }
        // Repaints submit as a rounded shape of radius 5 in the enable or disable color.
        if (btnSubmitEnable) {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_enable_color))
            ShapeBuilder().setShapeCornersRadius(5f).setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color)).into(btn_submit)
        } else {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_disable_color))
            ShapeBuilder().setShapeCornersRadius(5f).setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color)).into(btn_submit)
        }
    }

    // Shared by both fields, so editing either one recolors both underlines and re-evaluates the
    // buttons.
    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                line1.spliteActivite(et_phone.text.toString().isNotEmpty())
                line2.spliteActivite(et_code.text.toString().isNotEmpty())
                changeButtonState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        // Must run before showViewByType and any phoneType check, since it overwrites phoneType
        // and isForceBind from the intent.
        ARouter.getInstance().inject(this)
        // The text watcher is not attached yet, so after prefilling a known phone for type 3 the
        // code button is enabled by hand.
        if (User.currentUser?.phone.isNullOrEmpty().not() && phoneType == 3) {
            et_phone.setText(User.currentUser?.phone ?: "")
            // Puts the cursor after the 11th character, the end of a valid-length number.
            et_phone.setSelection(11)
            btn_code.isEnabled = true
            btn_code.setTextColor(red)
        }
        showViewByType()
        // Leaving through the title bar reports RESULT_OK, the same as skipping.
        title_view.setOnBackClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        et_phone.addTextChangedListener(textWatcher)
        et_code.addTextChangedListener(textWatcher)

        protocal_view.setOnCheckChangeListener {
            changeButtonState()
        }
        btn_code.setOnClickListener {
            sendCode()
        }
        btn_not_bind.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Type 2 logs in directly; types 1 and 3 verify the code first and bind only on success.
        btn_submit.setOnClickListener {
            if (phoneType == 2) {
               login()
            } else {
                vertifyCode()
            }
        }
    }

    private fun showViewByType() {
        protocal_view.showElseGone {
            phoneType == 2
        }
        tv_des.goneElseShow {
            phoneType == 2
        }
        // The skip button exists only for an optional type 1 bind.
        btn_not_bind.showElseGone {
            phoneType == 1 && !isForceBind
        }
        when (phoneType) {
            1 -> {
                title_view.showOrHideBackIcon(isForceBind)
                tv_des.text = getString(R.string.bind_phone_des)
                title_view.setTitle(getString(R.string.bind_phone))
                btn_submit.text = getString(R.string.confirm)
            }

            3 -> {
                tv_des.text = getString(R.string.bind_phone_des)
                title_view.setTitle(getString(R.string.bind_phone))
                btn_submit.text = getString(R.string.confirm)
            }

            2 -> {
                title_view.setTitle(getString(R.string.code_login))
                btn_submit.text = getString(R.string.login)
            }
        }
    }

    // Types 1 and 3 request a code with different scene strings; any other type yields null, and
    // the safe calls then skip the request entirely.
    private fun sendCode() {
        phone = et_phone.text.toString()
        when (phoneType) {
            1 -> {
                RetrofitManager.model.getSmsVertify(phone, "bind")
            }
            3 -> {
                RetrofitManager.model.getSmsVertify(phone, "order")
            }
            2 -> {
                RetrofitManager.model.getLoginSmsVertify(phone)
            }
            else -> null
        }?.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)?.filterApiError()?.subscribeBy(
            onError = {
                showLongToast("获取验证码失败，请重试！")
            },
            onNext = {
                showLongToast("验证码已发送")
                token = it.info.token ?: ""
                startCountDown()
            }
        )
    }

    // Cancels any earlier timer before starting a 60 s one ticking every second; onFinish clears
    // the field, so changeButtonState regains control of btn_code.
    private fun startCountDown() {
        countDownTimer?.cancel()
        btn_code.isEnabled = false
        countDownTimer = object: CountDownTimer(60 * 1000, 1000L) {
            override fun onFinish() {
                countDownTimer = null
                btn_code.text = getString(R.string.reget_vcode)
                btn_code.isEnabled = true
                btn_code.setTextColor(red)
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_code.setTextColor(gray)
                // Integer division floors the seconds: 45,300 ms left shows 45.
                btn_code?.text = String.format(getString(R.string.vcode_count_down_format), millisUntilFinished/1000)
            }
        }
        countDownTimer?.start()
    }

    // Only status SUCCESS counts as verified; any other status or an error shows the same failure
    // toast.
    private fun vertifyCode() {
        val code = et_code.text.toString()
        RetrofitManager.model.smsVertify(SmsBody(token, code))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("校验失败")
                },
                onNext = {
                    if (it.info.status == "SUCCESS") {
                        // Binding reuses the token and the phone stored when the code was sent.
                        bindPhone()
                    } else {
                        showLongToast("校验失败")
                    }
                }
            )
    }

    // Unlike the other requests, this one has no filterApiError step and checks ret itself.
    private fun login() {
        showProgress()
        val code = et_code.text.toString()
        RetrofitManager.model.phoneLogin(PhoneLogin(credential = CredentialData(token, phone, code), trace = emptyMap()))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(
                onError = {
                    hideProgress()
                    showLongToast("登录失败")
                },
                onNext = {
                    hideProgress()
                    if (it.ret != "0") {
                        // Any ret other than "0" shows the server message and leaves the screen
                        // open for another try.
                        showLongToast(it.msg)
                    } else {
                        val userToken = it.info.token ?: ""
                        // Set before getUserInfo, so that request carries the new token.
                        RetrofitManager.token = userToken
                        // Expiry is absolute: if the ttl converts to 3,600,000 ms at time T, the
                        // user expires at T + 3,600,000.
                        getUserInfo(userToken, System.currentTimeMillis() + it.info.ttl.toMillisecond())
                    }
                }
            )
    }

    // Stamps the new token and expiry onto the fetched user before handing it to UserService, then
    // closes with RESULT_OK.
    private fun getUserInfo(userToken: String, expirateTime: Long) {
        RetrofitManager.model.getUserInfo().bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeResp({
            it.token = userToken
            it.experiateTime = expirateTime
            UserService.get().saveToken(userToken)
            UserService.get().onLogin(it)
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    // On ret "0" the user info is refreshed and the screen closes; otherwise the server message is
    // shown.
    private fun bindPhone() {
        RetrofitManager.model.bindPhone(BindPhoneBody(token, phone)).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy(
                onError = {
                    showLongToast("绑定失败，请稍候再试")
                },
                onNext = {
                    if (it.ret != "0") {
                        showLongToast(it.msg)
                    } else {
                        UserService.get().refreshUerInfo()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            )
    }

    // Returning true consumes the key, so the system back key can't close a forced bind screen.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isForceBind) {
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    // Stops the timer so its callbacks no longer update btn_code after the activity is destroyed.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}

/**
 * Named values for phoneType, though the activity compares against the literals 1, 2 and 3.
 */
const val TYPE_BIND_PHONE = 1
const val TYPE_CODE_LOGIN = 2
const val TYPE_PAY_PHONE = 3
