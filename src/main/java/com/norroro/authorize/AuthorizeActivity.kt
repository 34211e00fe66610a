/*
 * Runs the first-time digital certificate activation screen: it shows the user's phone number,
 * sends a verification code with a 60-second resend lockout, and submits the typed code. Button
 * and text listeners set up in initView call the view model, and the observers registered in
 * initData react to its three result streams. A successful activation opens either the animation
 * screen or the unbind screen for a result. Any result that comes back closes this screen with
 * RESULT_OK.
 */
package com.norroro.authorize

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norroro.authorize.databinding.AuthorizeActivityAuthorizeBinding
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.ktx.app.showShortToast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * description：首次激活数字证书
 */
class AuthorizeActivity : BaseBindingActivity<AuthorizeActivityAuthorizeBinding>() {

    private val mAuthorizeViewModel: AuthorizeViewModel by viewModels()

    /**
     * Only the countdown runs in this scope. Cancelling it in onDestroy stops the loop from
     * touching binding after the screen is gone.
     */
    private val mainScope = MainScope()

    override fun isNeedTitleBottomLine() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * Every returned result ends this screen with RESULT_OK to its caller, whatever the request or
     * result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(RESULT_OK)
        finish()
    }

    private fun initView() {
        binding.sendVerificationCode.setOnClickListener {
            mAuthorizeViewModel.sendVerificationCode()
        }

        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Elvis binds tighter than >=, so null text counts as length 0. The button is
                // enabled only at 4 or more characters.
                binding.activateDigitalCertificate.isEnabled = s?.length ?: 0 >= 4
            }
        })

        binding.activateDigitalCertificate.setOnClickListener {
            mAuthorizeViewModel.activateDigitalCertificate(binding.etCode.text.toString())
        }
    }

    private fun initData() {
        mAuthorizeViewModel.userPhoneNumber.observe(this) {
            if (it.isSuccessful) {
                binding.userPhoneNumber.text = it.payload
            } else {
                showShortToast(it.message)
            }
        }

        mAuthorizeViewModel.sendVerificationCode.observe(this) {
            showShortToast(it.message)
            // The countdown starts on every emission, whether or not the code was sent.
            countDown()
        }

        mAuthorizeViewModel.activateDigitalCertificate.observe(this) {
            if (it.isSuccessful) {
                val matchList = it.payload

                // Fewer than 3 matches, including none, go to the animation screen. For example, 2
                // matches open the animation and 3 open the unbind list, which gets a copied
                // ArrayList.
                if (matchList.isEmpty() || matchList.size < 3) {
                    AuthorizeAnimationActivity.toAuthorizationAnimationActivity(this, REQUEST_CODE_ANIMATION)
                } else {
                    AuthorizeUnBindActivity.toAuthorizeSelectedActivity(this, REQUEST_CODE_UN_BIND, ArrayList(matchList))
                }
            } else {
                showShortToast(it.message)
            }
        }
    }

    /**
     * 60秒倒计时
     */
    private fun countDown() {
        mainScope.launch {
            binding.sendVerificationCode.setTextColor(ContextCompat.getColor(this@AuthorizeActivity, R.color._FF707070))
            binding.sendVerificationCode.isEnabled = false
            // The index runs from 0 to 59, so the label counts down from 60s to 1s, one second
            // apart, before the button is restored.
            repeat(60) {
                binding.sendVerificationCode.text = "${59 - it + 1}s"
                delay(1000)
            }
            binding.sendVerificationCode.isEnabled = true
            binding.sendVerificationCode.text = "发送验证码"
            binding.sendVerificationCode.setTextColor(ContextCompat.getColor(this@AuthorizeActivity, R.color._FFE6353A))
        }
    }

    companion object {
        private const val REQUEST_CODE_ANIMATION = 10_002     // 激活动画
        private const val REQUEST_CODE_UN_BIND = 10_003        // 解绑

        fun toAuthorizationActivity(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AuthorizeActivity::class.java), requestCode)
        }

        fun toAuthorizationActivity(fragment: Fragment, requestCode: Int) {
            // If the fragment is not attached to an activity, nothing is started.
            val activity = fragment.activity ?: return
            fragment.startActivityForResult(Intent(activity, AuthorizeActivity::class.java), requestCode)
        }
    }
}
