/*
 * Runs a phone-verification flow that ends in granting a permission. Creating the ViewModel starts
 * a phone lookup, which fills mUserPhone and publishes a masked copy. sendVerificationCode needs
 * that phone and stores the SMS token in mToken. activateDigitalCertificate needs that token,
 * checks the code, and on success calls activatePermissions. Each step reports through its own
 * LiveData from viewModelScope coroutines. In debug mode the SMS send and check return canned
 * successful responses.
 */
package com.norroro.authorization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.base.data.LiveDataResult
import com.norroro.authorization.webservice.AuthorizationWebservice
import com.norroro.authorization.webservice.PostAuthorityReceiveData
import com.norroro.authorization.webservice.SensitiveInfoData
import com.zenvora.base.utils.isDebugMode
import com.zenvora.http.BaseResponse
import com.zenvora.http.isSuccessful
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthorizationViewModel : ViewModel() {

    private val mUserPhoneNumber = MutableLiveData<LiveDataResult<String>>()
    val userPhoneNumber: LiveData<LiveDataResult<String>> = mUserPhoneNumber

    private val mSendVerificationCode = MutableLiveData<LiveDataResult<String>>()
    val sendVerificationCode: LiveData<LiveDataResult<String>> = mSendVerificationCode

    private val mActivateDigitalCertificate = MutableLiveData<LiveDataResult<Int>>()
    val activateDigitalCertificate: LiveData<LiveDataResult<Int>> = mActivateDigitalCertificate

    /**
     * Raw, unmasked phone used for the SMS request; it stays empty until the lookup succeeds, and
     * sendVerificationCode refuses to send while it is empty.
     */
    private var mUserPhone: String = ""
    /**
     * Token from the SMS send, paired with the entered code when verifying; while it is empty no
     * code was sent, so activation fails at once.
     */
    private var mToken: String = ""

    init {
        getUserSensitiveInfo()
    }

    private fun getUserSensitiveInfo() {
        viewModelScope.launch {
            val response = AuthorizationWebservice.getUserSensitiveInfo()
            if (response.isSuccessful()) {
                val userPhone = response.info?.phone
                if (userPhone.isNullOrEmpty()) {
                    mUserPhoneNumber.postValue(LiveDataResult(false, "获取手机号失败", ""))
                    return@launch
                } else {
                    mUserPhone = userPhone
                    // Mask the middle digits of the phone number
                    val formattedPhone = if (userPhone.length >= 11) {
                        "${userPhone.subSequence(0, 3)}****${userPhone.subSequence(7, userPhone.length)}"
                    } else {
                        userPhone
                    }
                    mUserPhoneNumber.postValue(LiveDataResult(true, "获取手机号成功", formattedPhone))
                }
            } else {
                mUserPhoneNumber.postValue(LiveDataResult(false, "获取手机号失败", ""))
            }
        }
    }

    fun sendVerificationCode() {
        viewModelScope.launch {
            if (mUserPhone.isEmpty()) {
                mSendVerificationCode.postValue(
                    LiveDataResult(
                        true, "验证码发送失败，请稍候再试", "验证码发送失败，请稍候再试"
                    )
                )
                return@launch
            }

            // In debug mode no request is sent; the canned response carries token 123456789, which
            // replaces the placeholder when stored below.
            val response = if (isDebugMode()) {
                mToken = "Test"
                BaseResponse("0", "", SmsToken("123456789"))
            } else {
                AuthorizationWebservice.getSmsVerify(mUserPhone, "usb")
            }
            if (response.isSuccessful()) {
                // A successful response without a token stores an empty string, which later makes
                // activation fail immediately.
                mToken = response.info?.token.orEmpty()
                mSendVerificationCode.postValue(
                    LiveDataResult(
                        true, "验证码已发送", "验证码已发送"
                    )
                )
            } else {
                mSendVerificationCode.postValue(
                    LiveDataResult(
                        true, "验证码发送失败，请稍候再试", "验证码发送失败，请稍候再试"
                    )
                )
            }
        }
    }

    fun activateDigitalCertificate(code: String) {
        viewModelScope.launch {
            if (mToken.isEmpty()) {
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        false, "验证码不正确", 0
                    )
                )
                return@launch
            }

            val response = if (isDebugMode()) {
                BaseResponse("0", "", SmsVertify("SUCCESS"))
            } else {
                val smsBody = SmsBody(mToken, code)
                AuthorizationWebservice.smsVerify(smsBody)
            }
            // Both a successful response and a SUCCESS status are required; if either is missing,
            // the wrong-code result with value 0 is posted.
            if (response.isSuccessful() && response.info?.status == "SUCCESS") {
                activatePermissions()
            } else {
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        false, "验证码不正确", 0
                    )
                )
            }
        }
    }

    private suspend fun activatePermissions() {
        // Runs on the IO dispatcher, and results go out through postValue, which may be called
        // from a background thread.
        withContext(Dispatchers.IO) {
            val response = AuthorizationWebservice.postAuthorityReceiveUsbKeyApp()
            if (response.isSuccessful()) {
                // 刷新用户信息
                UserService.get().refreshUerInfo()
                // Posts the authority's effective days, or -1 when any link of the nested info
                // chain is null; on failure, 0 is posted with the server message or a default.
                val tpw = response.info?.data?.authority?.effectiveDays ?: -1
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        true, "校验成功", tpw
                    ))
            } else {
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        false, response.msg ?: "请求权限失败", 0
                    )
                )
            }
        }
    }
}
