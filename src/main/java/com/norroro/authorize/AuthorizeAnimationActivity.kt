/*
 * Shows a progress animation while the current device is bound to the account in the background,
 * then lists the authorized devices and returns a result to the caller. onCreate starts a roughly
 * five-second animation on mainScope and asks AuthorizeBindViewModel to bind. A failed bind ends
 * the screen as canceled. A successful bind fills mUKeyMobileDevicesList and rebuilds the device
 * rows, and each successful unbind removes one device from that list and rebuilds the rows again.
 */
package com.norroro.authorize

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.norroro.authorize.databinding.AuthorizeActivityAuthorizeAnimationBinding
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("SetTextI18n")
class AuthorizeAnimationActivity : BaseBindingActivity<AuthorizeActivityAuthorizeAnimationBinding>() {
  companion object {

    /**
     * 跳转到授权动画的界面
     * @param activity 当前的 activity
     * @param requestCode 请求码
     */
    fun toAuthorizationAnimationActivity(
      activity: Activity,
      requestCode: Int
    ) {
      val intent = Intent(activity, AuthorizeAnimationActivity::class.java)
      activity.startActivityForResult(intent, requestCode)
    }
  }

  private val mBindViewModel by viewModels<AuthorizeBindViewModel>()

  private val mUKeyMobileDevicesList = ArrayList<UKeyMobileDevices>()

  /**
   * Cancelled in onDestroy, so the animation loop stops updating binding views once the activity
   * is destroyed.
   */
  private val mainScope = MainScope()


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
    initData()
  }

  override fun onDestroy() {
    mainScope.cancel()
    super.onDestroy()
  }

  override fun onKeyUp(
    keyCode: Int,
    event: KeyEvent?
  ): Boolean {
    // The back key is always consumed. While the animation runs it does nothing; once the success
    // group is visible it returns RESULT_OK.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (binding.successGroup.isVisible()) {
        setResultOK()
      }
      return true
    }
    return super.onKeyUp(keyCode, event)
  }


  // region 初始化view
  private fun initView() {
    binding.run {
      successBack.setOnClickListener {
        setResultOK()
      }
      successFinish.setOnClickListener {
        setResultOK()
      }
    }

    GlideUtils.loadImage(binding.animationImage, R.drawable.authorization_ic_authorization_animation)
    mainScope.launch {
      // There are 50 steps of 100 ms each. Step index 0 sets the bar to 2% of the background width
      // and index 49 sets it to 100%.
      for (index in 0 until 50) {
        // 更改ConstraintLayout 的 width
        binding.animationImageProgressProgress.run {
          val layoutParams = layoutParams as ConstraintLayout.LayoutParams
          // For example, with a 500 px background, index 9 gives 500 * 10 * 0.02 = 100 px. If the
          // background is not laid out yet, its width is 0 and so is the bar.
          layoutParams.width = (binding.animationImageProgressBg.width * (index + 1) * 0.02f).toInt()
          this.layoutParams = layoutParams
        }

        delay(100L)
      }
      binding.animationGroup.setGone()
      binding.successGroup.setVisible()
    }
  }
  // endregion


  // region 初始化数据
  private fun initData() {
    mBindViewModel.bindLiveData.observe(this@AuthorizeAnimationActivity) {
      if (it.isSuccessful) {
        // Clearing first means a repeated bind result replaces the list instead of adding
        // duplicates.
        mUKeyMobileDevicesList.clear()
        mUKeyMobileDevicesList.addAll(it.payload)
        initBindDevicesView(mUKeyMobileDevicesList)
      } else {
        showShortToast(it.message)
        // A bind failure finishes the screen with RESULT_CANCELED, even while the animation is
        // still running.
        setResultCanceled()
      }
    }
    mBindViewModel.unBindLiveData.observe(this@AuthorizeAnimationActivity) {
      if (it.isSuccessful) {
        // Removes the first element equal to the payload. If none matches, the list is unchanged,
        // but the rows are still rebuilt.
        mUKeyMobileDevicesList.remove(it.payload)
        initBindDevicesView(mUKeyMobileDevicesList)
      } else {
        showShortToast(it.message)
      }
    }

    mBindViewModel.bindCurrentDevice()
  }
  // endregion


  // region 关于结果的代码
  private fun setResultOK() {
    setResult(RESULT_OK)
    finish()
  }

  private fun setResultCanceled() {
    setResult(RESULT_CANCELED)
    finish()
  }
  // endregion

  private fun initBindDevicesView(uKeyMobileDevicesList: ArrayList<UKeyMobileDevices>) {
    val size = uKeyMobileDevicesList.size
    // The count is shown against 3; for example, two devices display as (2/3).
    binding.successNumberTips.text = "已授权设备($size/3)"
    // Old rows are removed first, so each rebuild starts from an empty container.
    binding.successRoot.removeAllViews()
    ViewTools.initBindDevicesView(
        this,
        binding.successRoot,
        uKeyMobileDevicesList,
        0,
        mBindViewModel
    )
  }
}
