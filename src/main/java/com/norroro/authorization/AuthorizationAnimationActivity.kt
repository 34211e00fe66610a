/*
 * Shows an authorization progress animation, then a success panel reporting how many days the
 * authorization lasts. The caller supplies the day count as an intent extra. onCreate fills in the
 * text and starts a coroutine that grows a progress bar, then swaps the animation group for the
 * success group. Leaving through either success button or the back key returns RESULT_OK; back is
 * ignored until the success group is visible.
 */
package com.norroro.authorization

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.toSpanned
import androidx.core.view.updateLayoutParams
import com.dornevan.span.appendForegroundColor
import com.norroro.authorization.databinding.AuthorizationActivityAuthorizationAnimationBinding
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthorizationAnimationActivity :
    BaseBindingActivity<AuthorizationActivityAuthorizationAnimationBinding>() {
    private val mainScope = MainScope()

    companion object {
        private const val DEFAULT_SHOW_DAYS = 30
        private const val INTENT_KEYS_DAYS = "days"

        fun toAuthorizationAnimationActivity(activity: Activity, requestCode: Int, days: Int) {
            val intent = Intent(
                activity,
                AuthorizationAnimationActivity::class.java
            ).also {
                it.putExtra(INTENT_KEYS_DAYS, days)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.successBack.setOnClickListener {
            setResultOK()
        }
        binding.successFinish.setOnClickListener {
            setResultOK()
        }
        binding.successTime.text = SpannableStringBuilder().apply {
            append("授权有效期：")
            // Falls back to 30 days when the extra is absent; zero or negative days leave only the
            // prefix text.
            intent.getIntExtra(INTENT_KEYS_DAYS, DEFAULT_SHOW_DAYS).apply {
                if (this > 0) {
                    appendForegroundColor(
                        this.toString() + "天",
                        ContextCompat.getColor(this@AuthorizationAnimationActivity, R.color._FF323232)
                    )
                }
            }
        }.toSpanned()
        GlideUtils.loadImage(binding.animationImage, R.drawable.authorization_ic_authorization_animation)
        mainScope.launch {
            // Fifty steps of 100 ms each give about five seconds of animation.
            val progressMax = 50
            repeat(progressMax) { index ->
                binding.animationImageProgressProgress.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // Width is the background width times (index + 1) / 50; with a 300 px
                    // background, step 0 gives 6 px and step 49 fills all 300 px.
                    width = (binding.animationImageProgressBg.width * (index + 1) * (1f / progressMax)).toInt()
                }
                delay(100)
            }
            binding.animationGroup.setGone()
            binding.successGroup.setVisible()
        }
    }

    private fun setResultOK() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Cancelling stops the progress coroutine if the screen closes before the animation ends.
     */
    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 授权动画期间不允许返回
            if (binding.successGroup.isVisible()) {
                setResultOK()
            }
            // The back key is always consumed here, so the superclass never handles it; during the
            // animation it does nothing.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
