/*
 * Carries a status, code and message with phone auth data, plus nullable token, user and extra
 * fields; only ttl is a required number.
 */
package com.zenvora.http.bean

data class Account(val status: String, val code: String, val message: String, val data: PhoneAuthData, val app: String?, val createTime: Long?, val token: String?, val jwt: String?, val union: String?, val expire: Long?, val ttl: Long, val user: User?, val extra: AccountExtra?)
