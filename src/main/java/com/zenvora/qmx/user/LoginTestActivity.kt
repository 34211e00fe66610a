/*
 * Signs a user in with a phone number and code, then loads the user's profile and passes it on to
 * the next screen. The text watcher and the protocol checkbox both call changeButtonState, so the
 * submit button is enabled and restyled only while both fields are non-empty and the box is
 * checked. On submit, login chains the account login request into a profile request. The token and
 * expiry taken from the first response are then set on the profile result before it is handed to
 * UserService.
 */
package com.zenvora.qmx.user

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.allen.library.helper.ShapeBuilder
import com.dornevan.SplashFlag
import com.dornevan.json.toMap
import com.dornevan.router.Router
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.utils.toMillisecond
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeResp
import com.zenvora.http.bean.AccountCredentialData
import com.zenvora.http.bean.AccountLogin
import kotlinx.android.synthetic.main.activity_login_test.*
import org.json.JSONObject

class LoginTestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_test)

        title_view.setOnBackClickListener {
            finish()
        }

        btn_submit.setOnClickListener {
            login()
        }

        et_phone.addTextChangedListener(textWatcher)
        et_code.addTextChangedListener(textWatcher)

        protocal_view.setOnCheckChangeListener {changeButtonState()}
    }

    /**
     * Shared by both fields: any edit recolors each field's underline and rechecks the button.
     */
    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                line1.spliteActivite(et_phone.text.toString().isNotEmpty())
                line2.spliteActivite(et_code.text.toString().isNotEmpty())
                changeButtonState()
            }
        }
    }

    /**
     * The enabled and disabled styles differ only in text and fill colors, and both keep a 5f
     * corner radius, so the shape is rebuilt on every call.
     */
    fun changeButtonState() {
        val phone = et_phone.text.toString()
        val code = et_code.text.toString()
        val enable = phone.isNotEmpty() &&
            code.isNotEmpty() &&
            protocal_view.isChecked()
        btn_submit.isEnabled = enable
        if (enable) {
            btn_submit.setTextColor(ContextCompat.getColor(this,
                R.color.ds_button_text_enable_color))
            ShapeBuilder().setShapeCornersRadius(5f)
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color))
                .into(btn_submit)
        } else {
            btn_submit.setTextColor(ContextCompat.getColor(this,
                R.color.ds_button_text_disable_color))
            ShapeBuilder().setShapeCornersRadius(5f)
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color))
                .into(btn_submit)
        }
    }

    /**
     * Tints an underline view with this activity's colors: ds_nature for non-empty input,
     * ds_split3 for empty input.
     */
    fun View.spliteActivite(isActivite: Boolean) {
        if (isActivite) {
            setBackgroundColor(ContextCompat.getColor(this@LoginTestActivity, R.color.ds_nature))
        } else {
            setBackgroundColor(ContextCompat.getColor(this@LoginTestActivity, R.color.ds_split3))
        }
    }

    /**
     * Optional JSON extra sent as the login trace; a missing, empty or unparsable value falls back
     * to an empty object.
     */
    private val mTraceParams: JSONObject by lazy {
        val traceParams = intent?.getStringExtra("TRACE_PARAMS")
         if (traceParams.isNullOrEmpty()) JSONObject() else try {
            JSONObject(traceParams)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    private fun login() {
        // Filled inside flatMap and read in the success callback, which runs only after the
        // profile request returns.
        var userToken = ""
        var expirateTime = 0L
        val mobile = et_phone.text.toString()
        val token = et_code.text.toString()
        RetrofitManager.model
            .accountLogin(AccountLogin(credential = AccountCredentialData(mobile, token),
                trace = mTraceParams.toMap()))
            .flatMap {
                val account = it.info
                userToken = account.token ?: ""
                // Absolute expiry in epoch milliseconds: the converted ttl added to the current
                // time.
                expirateTime = System.currentTimeMillis() + account.ttl.toMillisecond()
                RetrofitManager.token = userToken
                RetrofitManager.model.getUserInfo()
            }
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeResp({
                it.token = userToken
                it.experiateTime = expirateTime
                UserService.get().saveToken(userToken)
                UserService.get().onLogin(it)
                getUserInfoSuccessful()
            }, {
                // Errors from either the login or the profile request end here.
                showLongToast("登录失败")
            })
    }

    fun getUserInfoSuccessful() {
        Router.imRouter?.login(this)
        // If the main screen has not started yet, take the splash router's first-to-main path;
        // otherwise just close this screen.
        if (!SplashFlag.mainActivityIsStart) {
            Router.newSplashRouter?.firstToMain(this)
        } else {
            finish()
        }
    }
}
