package com.zenvora.http.bean

/**
 * Credential of PhoneLogin (method "sms-verify"): the token of the sent code, the phone number it
 * went to and the code the user typed.
 */
data class CredentialData(
    val token: String,
    val phone: String,
    val code: String
)
