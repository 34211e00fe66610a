/*
 * Shows the devices already authorized, at most three, and lets the user unbind one or authorize
 * this device. The list arrives as an intent extra and ViewTools draws it into the root layout.
 * The view is redrawn whenever the view model reports a successful unbind. The authorize button
 * opens the animation screen; when that screen returns, this activity finishes with RESULT_OK.
 */
package com.norroro.authorize

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.norroro.authorize.databinding.AuthorizeActivityUnBindBinding
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.ktx.app.showShortToast

class AuthorizeUnBindActivity : BaseBindingActivity<AuthorizeActivityUnBindBinding>() {

    private val mBindViewModel: AuthorizeBindViewModel by viewModels()
    private var mUKeyMobileDevicesList: ArrayList<UKeyMobileDevices> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from the animation screen, cancel included, ends this screen with
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_ANIMATION) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun isNeedTitleBottomLine(): Boolean = false

    private fun initView() {
        val uKeyMobileDevices = intent.getParcelableArrayListExtra<UKeyMobileDevices>("UKeyMobileDevices")

        // With no extra or an empty list nothing is drawn, and the counter text and button keep
        // their layout defaults.
        if (uKeyMobileDevices.isNullOrEmpty()) return

        mUKeyMobileDevicesList = uKeyMobileDevices
        initBindDevicesView(uKeyMobileDevices)
    }

    private fun initData() {
        mBindViewModel.unBindLiveData.observe(this) {
            if (it.isSuccessful) {
                // Removal depends on UKeyMobileDevices equality with the payload; if nothing
                // matches, the same list is redrawn.
                mUKeyMobileDevicesList.remove(it.payload)
                initBindDevicesView(mUKeyMobileDevicesList)
            } else {
                showShortToast(it.message)
            }
        }
    }

    private fun initBindDevicesView(uKeyMobileDevicesList: ArrayList<UKeyMobileDevices>) {
        // The layout holds three fixed children, and rows from the previous draw sit from index 2.
        // For example, with 5 children, 2 views are removed starting at index 2, which leaves the
        // 3 fixed ones.
        if (binding.root.childCount != 3) {
            binding.root.removeViews(2, binding.root.childCount - 3)
        }

        val size = uKeyMobileDevicesList.size
        binding.topTips2.text = "已授权设备(${size}/3)"

        // Rows are inserted from child index 2, the same position the cleanup above removes from.
        ViewTools.initBindDevicesView(this, binding.root, uKeyMobileDevicesList, 2, mBindViewModel)

        // Three is the device limit: at 3 or more the authorize button is disabled, while at 2/3
        // it stays enabled and opens the animation screen.
        if (size >= 3) {
            binding.activateDigitalCertificate.isEnabled = false
        } else {
            binding.activateDigitalCertificate.isEnabled = true
            binding.activateDigitalCertificate.setOnClickListener {
                AuthorizeAnimationActivity.toAuthorizationAnimationActivity(this, REQUEST_CODE_ANIMATION)
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_ANIMATION = 10003

        fun toAuthorizeSelectedActivity(
            activity: Activity,
            requestCode: Int,
            authorizeDevices: ArrayList<UKeyMobileDevices>
        ) {
            val intent = Intent(activity, AuthorizeUnBindActivity::class.java)
            // The list goes under the key that initView reads back.
            intent.putExtra("UKeyMobileDevices", authorizeDevices)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
