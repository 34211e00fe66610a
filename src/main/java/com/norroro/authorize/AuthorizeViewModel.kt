/*
 * Drives a digital certificate activation flow, exposing three LiveData results: the masked user
 * phone, the SMS send status, and the device list after activation. Creating the ViewModel starts
 * the phone lookup. sendVerificationCode needs the full phone stored by that lookup, and
 * activateDigitalCertificate needs the SMS token saved by sendVerificationCode, so calls must
 * follow that order. Each step runs in viewModelScope and reports through postValue. When
 * AuthorizeRouter reports debug mode, the SMS request and the verification are replaced by locally
 * built responses instead of webservice calls.
 */
package com.norroro.authorize

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dornevan.base.data.LiveDataResult
import com.norroro.authorize.webservice.AuthorizeWebservice
import com.norroro.authorize.webservice.SensitiveInfoData
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.http.BaseResponse
import com.zenvora.http.isSuccessful
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 数字证书的viewModel
 */
class AuthorizeViewModel : ViewModel() {

    /**
     * 获取用户手机号
     */
    private val mUserPhoneNumber = MutableLiveData<LiveDataResult<String>>()
    val userPhoneNumber: LiveData<LiveDataResult<String>>
        get() = mUserPhoneNumber

    /**
     * 发送验证码
     */
    private val mSendVerificationCode = MutableLiveData<LiveDataResult<String>>()
    val sendVerificationCode: LiveData<LiveDataResult<String>>
        get() = mSendVerificationCode

    /**
     * 激活数字证书
     */
    private val mActivateDigitalCertificate =
        MutableLiveData<LiveDataResult<List<UKeyMobileDevices>>>()
    val activateDigitalCertificate: LiveData<LiveDataResult<List<UKeyMobileDevices>>>
        get() = mActivateDigitalCertificate

    /**
     * Unmasked phone used for the SMS request; it stays empty until the lookup returns a non-empty
     * phone.
     */
    private var mUserPhone: String = ""
    /**
     * SMS token from the last successful send; while empty, activation posts the wrong-code result
     * without any request.
     */
    private var mToken = ""


    /**
     * Requests the phone as soon as the ViewModel is created, so later calls can rely on
     * mUserPhone once it succeeds.
     */
    init {
        getUserSensitiveInfo()
    }


    /**
     * 获取用户手机号信息
     */
    private fun getUserSensitiveInfo() {
        viewModelScope.launch {
            val resultInfo = AuthorizeWebservice.getUserSensitiveInfo()
            if (resultInfo.isSuccessful()) {
                val sensitiveInfoData = resultInfo.info as SensitiveInfoData?
                val mobileNumber = sensitiveInfoData?.phone
                if (mobileNumber.isNullOrEmpty()) {
                    mUserPhoneNumber.postValue(LiveDataResult(false, "获取手机号失败", ""))
                } else {
                    mUserPhone = mobileNumber
                    // Numbers of 11 or more characters keep the first three and everything from
                    // index 7, e.g. 12345678901 becomes 123****8901; shorter numbers are shown
                    // unmasked.
                    val number = if (mobileNumber.length >= 11) {
                        mobileNumber.subSequence(0, 3)
                            .toString() + "****" + mobileNumber.subSequence(
                            7,
                            mobileNumber.length
                        )
                    } else {
                        mobileNumber
                    }
                    mUserPhoneNumber.postValue(LiveDataResult(true, "获取手机号成功", number))
                }
            } else {
                mUserPhoneNumber.postValue(LiveDataResult(false, "获取手机号失败", ""))
            }

        }
    }

    /**
     * 发送验证码
     */
    fun sendVerificationCode() {
        viewModelScope.launch {
            // If the init lookup has not finished or found no phone, no request is sent and the
            // failure text is posted.
            if (mUserPhone.isEmpty()) {
                mSendVerificationCode.postValue(
                    LiveDataResult(
                        true,
                        "验证码发送失败，请稍候再试",
                        "验证码发送失败，请稍候再试"
                    )
                )
                return@launch
            }
            // In debug mode no network call is made; the placeholder token set here is replaced by
            // the local response's token once the success check below passes.
            val resultInfo = if (AuthorizeRouter.isDebugMode()) {
                mToken = "Test"
                BaseResponse("0", "", SmsToken("123456789"))
            } else AuthorizeWebservice.getSmsVerify(mUserPhone, "usb")
            if (resultInfo.isSuccessful()) {
                // A missing token falls back to empty, which makes a later activation report a
                // wrong code.
                mToken = (resultInfo.info as SmsToken?)?.token ?: ""
                mSendVerificationCode.postValue(LiveDataResult(true, "验证码已发送", "验证码已发送"))
            } else {
                mSendVerificationCode.postValue(
                    LiveDataResult(
                        true,
                        "验证码发送失败，请稍候再试",
                        "验证码发送失败，请稍候再试"
                    )
                )
            }
        }
    }

    /**
     * 激活数字证书
     */
    fun activateDigitalCertificate(code: String) {
        viewModelScope.launch {
            // Covers activation attempted before a code was sent, or after a send that produced no
            // token.
            if (mToken.isEmpty()) {
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        false,
                        "验证码不正确",
                        emptyList()
                    )
                )
                return@launch
            }
            val resultInfo: BaseResponse<SmsVertify> = if (AuthorizeRouter.isDebugMode()) BaseResponse(
                "0", msg = "", info = SmsVertify("SUCCESS")
            ) else
                AuthorizeWebservice.smsVerify(SmsBody(mToken, code))
            // Activation requires both a successful response and a status of exactly "SUCCESS"; a
            // null info counts as failure.
            val result = resultInfo.info as SmsVertify?
            if (resultInfo.isSuccessful() && "SUCCESS" == result?.status) {
                // Awaited inside this coroutine, so the device list is only fetched and posted
                // after verification passes.
                activatePermissions()
            } else {
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        false,
                        "验证码不正确",
                        emptyList()
                    )
                )
            }
        }
    }

    /**
     * 获取授权列表
     */
    private suspend fun activatePermissions() {
        // The device query runs on the IO dispatcher; postValue allows posting the result from
        // there.
        withContext(Dispatchers.IO) {
            val deviceInfo = AuthorizeWebservice.getMyUKeyMobileDevices()
            // The cast does not check element types; a null list becomes an empty list in the
            // success result.
            val result = deviceInfo.info as List<UKeyMobileDevices>?
            if (deviceInfo.isSuccessful()) {
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        true,
                        "查询成功",
                        result ?: listOf()
                    )
                )
            } else {
                // Shows the server message when present, otherwise a fixed fallback text.
                val message = deviceInfo.msg ?: "绑定失败"
                mActivateDigitalCertificate.postValue(
                    LiveDataResult(
                        false,
                        message,
                        listOf()
                    )
                )
            }
        }
    }


}
