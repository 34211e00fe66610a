package com.zenvora.http.bean

//手机验证码 登录
data class PhoneLogin(
    val credential: CredentialData,
    val method: String = "sms-verify",
    val trace: Map<String, Any>
)
