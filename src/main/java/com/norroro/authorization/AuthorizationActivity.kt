/*
 * Drives a verification-code screen where the user requests a code, types it, and activates a
 * certificate through AuthorizationViewModel. This activity observes the view model's LiveData
 * results. Button clicks call the view model, and the observers in initData react to each result.
 * A successful activation opens AuthorizationAnimationActivity for a result, and its return closes
 * this screen with RESULT_OK. A main-thread coroutine scope runs the resend countdown and is
 * cancelled in onDestroy, so no coroutine touches the views afterwards.
 */
package com.norroro.authorization

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norroro.authorization.databinding.AuthorizationActivityAuthorizationBinding
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.ktx.app.showShortToast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthorizationActivity : BaseBindingActivity<AuthorizationActivityAuthorizationBinding>() {
    private val mAuthorizationViewModel by viewModels<AuthorizationViewModel>()
    /**
     * Shared by every countdown launched from countDown; it is cancelled only in onDestroy.
     */
    private val mainScope = MainScope()

    companion object {
        // Request code for the animation screen; any result under it ends this activity with
        // RESULT_OK, whatever its result code.
        private const val REQUEST_CODE_ANIMATION = 10002
        fun toAuthorizationActivity(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    AuthorizationActivity::class.java
                ), requestCode
            )
        }

        fun toAuthorizationActivity(fragment: Fragment, requestCode: Int) {
            // If the fragment is not attached to an activity, nothing is started; otherwise the
            // result comes back to the fragment rather than to its host activity.
            with(fragment.activity ?: return) {
                fragment.startActivityForResult(
                    Intent(
                        this,
                        AuthorizationActivity::class.java
                    ), requestCode
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    override fun isNeedTitleBottomLine(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ANIMATION) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun initView() {
        binding.sendVerificationCode.setOnClickListener {
            mAuthorizationViewModel.sendVerificationCode()
        }
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Activation is allowed only once at least four characters are typed; a null text
                // counts as length zero.
                binding.activateDigitalCertificate.isEnabled = (s?.length ?: 0) >= 4
            }
        })
        binding.activateDigitalCertificate.setOnClickListener {
            mAuthorizationViewModel.activateDigitalCertificate(binding.etCode.text.toString())
        }
    }

    private fun initData() {
        mAuthorizationViewModel.userPhoneNumber.observe(this) { result ->
            if (result.isSuccessful) {
                binding.userPhoneNumber.text = result.payload
            } else {
                showShortToast(result.message)
            }
        }
        // LiveData hands its current value to a new observer at once. The value held before
        // observing is remembered and skipped by identity, so a leftover send result does not
        // restart the countdown.
        val staleSendResult = mAuthorizationViewModel.sendVerificationCode.value
        mAuthorizationViewModel.sendVerificationCode.observe(this) { result ->
            if (result === staleSendResult) return@observe
            // Every new send result shows its message and starts the countdown, whether or not the
            // send succeeded.
            showShortToast(result.message)
            countDown()
        }
        mAuthorizationViewModel.activateDigitalCertificate.observe(this) { result ->
            if (result.isSuccessful) {
                // The activation payload is passed on as the number of days the animation screen
                // displays.
                AuthorizationAnimationActivity.toAuthorizationAnimationActivity(
                    this,
                    REQUEST_CODE_ANIMATION,
                    result.payload
                )
            } else {
                showShortToast(result.message)
            }
        }
    }

    private fun countDown() {
        mainScope.launch {
            binding.sendVerificationCode.setTextColor(
                ContextCompat.getColor(
                    this@AuthorizationActivity,
                    R.color._FF707070
                )
            )
            binding.sendVerificationCode.isEnabled = false
            // Runs sixty one-second steps; the expression reduces to 60 minus item, so the label
            // reads 60s at item 0 and 1s at item 59.
            for (item in 0 until 60) {
                binding.sendVerificationCode.text = ("${60 - item - 1 + 1}s")
                delay(1000)
            }
            // After about sixty seconds, the button is re-enabled and its label and color are
            // restored.
            binding.sendVerificationCode.isEnabled = true
            binding.sendVerificationCode.text = "发送验证码"
            binding.sendVerificationCode.setTextColor(
                ContextCompat.getColor(
                    this@AuthorizationActivity,
                    R.color._FFE6353A
                )
            )
        }
    }
}
