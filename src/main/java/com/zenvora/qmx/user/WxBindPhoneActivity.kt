/*
 * Runs a phone-binding screen: the user types a phone number, requests an SMS code, enters it, and
 * the activity checks the code and then binds the phone. sendCode stores the phone and the
 * returned token and starts a 60-second countdown. Submit calls vertifyCode, which calls bindPhone
 * only on a SUCCESS status. bindPhone refreshes user info and finishes with RESULT_OK. In
 * force-bind mode the skip button is hidden and the back key is swallowed, so binding or an
 * explicit finish is the only way out.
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

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.dornevan.toast.QMXTextToast
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BindPhoneBody
import com.zenvora.http.bean.SmsBody

import android.content.Intent
import kotlinx.android.synthetic.main.activity_wx_bind_phone.*

class WxBindPhoneActivity : BaseActivity() {

    // Non-null only while a countdown runs; changeButtonState reads this to leave btn_code alone
    // during the countdown.
    private var countDownTimer: CountDownTimer? = null
    // Lazy so the intent is read after the activity is attached; a missing extra means the binding
    // can be skipped.
    private val isForceBind by lazy {
        intent.getBooleanExtra(INTENT_KEYS_IS_FORCE_BIND, false)
    }

    // Set by sendCode from the SMS response and sent by both vertifyCode and bindPhone; an empty
    // value means no code has been requested yet or the response had no token.
    private var token = ""
    // Captured when the code is requested, so bindPhone sends this number even if the field is
    // edited afterwards.
    private var phone = ""

    private val red by lazy { ContextCompat.getColor(this, R.color.ds_profit) }
    private val disable by lazy { Color.parseColor("#4DE6353A") }
    private val gray by lazy { ContextCompat.getColor(this, R.color.ds_fourth_level_text) }

    // One shared watcher on both fields, so any edit recolours both divider lines and re-evaluates
    // both buttons.
    private val textWatcher: TextWatcherListener by lazy {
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
        setContentView(R.layout.activity_wx_bind_phone)
        setStatusBarColor(R.color.white)
        ARouter.getInstance().inject(this)
        showViewByType()
        et_phone.addTextChangedListener(textWatcher)
        et_code.addTextChangedListener(textWatcher)

        btn_code.setOnClickListener { sendCode() }
        // Skipping still returns RESULT_OK, so the caller cannot tell a skip from a successful
        // bind by result code alone.
        btn_not_bind.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        btn_submit.setOnClickListener {
            vertifyCode()
        }
    }

    override fun onDestroy() {
        // Stops pending ticks from touching views after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press, so in force-bind mode the user cannot leave this
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK && isForceBind) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showViewByType() {
        btn_not_bind.showElseGone { !isForceBind }
        btn_submit.text = this.getString(R.string.confirm)
    }

    private fun sendCode() {
        phone = et_phone.text.toString()
        // Both callbacks are tied to ON_DESTROY, so responses that arrive after destroy are not
        // delivered to the views.
        RetrofitManager
            .model
            .getSmsVertify(phone, "bind")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                QMXTextToast.showLongToast(this, "获取验证码失败，请重试！")
            }, onNext = {
                QMXTextToast.showLongToast(this, "验证码已发送")
                token = it.info.token ?: ""
                startCountDown()
            })
    }

    private fun startCountDown() {
        // Cancels any earlier timer first, so a repeated successful send restarts the count
        // instead of running two timers.
        countDownTimer?.cancel()
        btn_code.isEnabled = false
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                // Cleared before re-enabling the button so that changeButtonState again controls
                // btn_code.
                countDownTimer = null
                btn_code.text = this@WxBindPhoneActivity.getString(R.string.reget_vcode)
                btn_code.isEnabled = true
                btn_code.setTextColor(red)
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_code.setTextColor(gray)
                // Integer division truncates, so 59999 ms shows as 59.
                btn_code?.text = String.format(
                    this@WxBindPhoneActivity.getString(R.string.vcode_count_down_format),
                    millisUntilFinished / 1000
                )
            }
        }
        countDownTimer?.start()
    }

    // Sends the token from the last sendCode with the typed code; only a status of exactly SUCCESS
    // goes on to binding.
    private fun vertifyCode() {
        RetrofitManager
            .model
            .smsVertify(SmsBody(token, et_code.text.toString()))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                if (it.info.status == "SUCCESS") {
                    bindPhone()
                } else {
                    QMXTextToast.showLongToast(this, "校验失败")
                }
            }, onError = {
                QMXTextToast.showLongToast(this@WxBindPhoneActivity, "校验失败")
            })
    }

    // Success is judged by ret equal to "0". Any other ret shows the server message if it has one
    // and keeps the screen open.
    private fun bindPhone() {
        RetrofitManager
            .model
            .bindPhone(BindPhoneBody(token, phone))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                if (it.ret != "0") {
                    val msg = it.msg
                    if (!msg.isNullOrEmpty()) {
                        QMXTextToast.showLongToast(this, msg)
                    }
                    return@subscribeBy
                }
                UserService.get().refreshUerInfo()
                setResult(RESULT_OK)
                finish()
            }, onError = {
                QMXTextToast.showLongToast(this, "绑定失败，请稍候再试")
            })
    }

    // Extension used on the divider lines: one colour when its field has text, another when it is
    // empty.
    fun View.spliteActivite(isActivite: Boolean) {
        if (isActivite) {
            setBackgroundColor(ContextCompat.getColor(this@WxBindPhoneActivity, R.color.ds_nature))
        } else {
            setBackgroundColor(ContextCompat.getColor(this@WxBindPhoneActivity, R.color.ds_split3))
        }
    }

    // Called on every text change to recompute both buttons from the current field contents.
    fun changeButtonState() {

        val phone = et_phone.text.toString()
        val password = et_code.text.toString()

        // The phone must be exactly 11 characters, so a 10-character entry leaves both buttons
        // disabled. The code needs at least 4 characters for submit.
        val phoneActivite = phone.isNotEmpty() && phone.length == 11
        val submitEnable = phoneActivite && password.isNotEmpty() && password.length >= 4

        btn_submit.isEnabled = submitEnable
        // While the countdown runs, btn_code keeps its disabled, grey look regardless of input.
        if (countDownTimer == null) {
            btn_code.isEnabled = phoneActivite
            btn_code.setTextColor(if (phoneActivite) red else disable)
        }

        if (submitEnable) {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_enable_color))
            ShapeBuilder().setShapeCornersRadius(5f)
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color))
                .into(btn_submit)
        } else {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_disable_color))
            ShapeBuilder().setShapeCornersRadius(5f)
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color))
                .into(btn_submit)
        }
    }

    companion object {
        private const val INTENT_KEYS_IS_FORCE_BIND = "IS_FORCE_BIND"

        /**
         * Callers receive RESULT_OK after a bind or a skip. Pass forceBind true to hide the skip
         * button and block the back key.
         */
        fun startActivityForResult(activity: Activity, requestCode: Int, forceBind: Boolean) {
            Intent(activity, WxBindPhoneActivity::class.java).apply {
                putExtra(INTENT_KEYS_IS_FORCE_BIND, forceBind)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

}
