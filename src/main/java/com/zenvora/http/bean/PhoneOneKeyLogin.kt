package com.zenvora.http.bean

//手机号一键 登录
data class PhoneOneKeyLogin(
    val credential: PhoneOneKeyCredentialData,
    val method: String = "phone-auth",
    val trace: Map<String, Any>
)
