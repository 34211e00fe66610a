/*
 * Runs each call of AuthorizationWebserviceApi on the IO dispatcher and catches any Exception,
 * turning it into a BaseResponse through createErrorResponse. Callers therefore get success and
 * failure in the same return type instead of a thrown error. All four calls share one API proxy.
 */
package com.norroro.authorization.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseResponse
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.Body
import retrofit2.http.Query

object AuthorizationWebservice {

    /**
     * Built once, when the object is first used, from the Retrofit instance RetrofitManager
     * returns for the key "base".
     */
    private val baseApiRetrofit = RetrofitManager.getRetrofit("base").create(AuthorizationWebserviceApi::class.java)

    /**
     * 获取用户敏感信息
     */
    suspend fun getUserSensitiveInfo(): BaseResponse<SensitiveInfoData> = withContext(Dispatchers.IO) {
        // The try expression is the value of the withContext block: either the parsed response or
        // the error response made from the caught exception.
        try {
            baseApiRetrofit.getUserSensitiveInfo()
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

    /**
     * 获取短信验证码
     */
    suspend fun getSmsVerify(@Query("phone") phone: String?, @Query("usage") usage: String?): BaseResponse<SmsToken> = withContext(Dispatchers.IO) {
        try {
            // Both arguments are passed on unchanged; Retrofit leaves a null query parameter out
            // of the URL.
            baseApiRetrofit.getSmsVerify(phone,usage)
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

    /**
     * 校验短信验证码
     */
    suspend fun smsVerify(@Body smsBody: SmsBody?): BaseResponse<SmsVertify> = withContext(Dispatchers.IO) {
        try {
            // Retrofit rejects a null @Body with an exception, which the catch below turns into an
            // error response.
            baseApiRetrofit.smsVerify(smsBody)
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

    /**
     * 授权领取
     */
    suspend fun postAuthorityReceiveUsbKeyApp(): BaseResponse<PostAuthorityReceiveData> = withContext(Dispatchers.IO) {
        try {
            // Fills the toolsKey path segment, so the request goes to
            // authority-receive/USB-KEY-APP.
            baseApiRetrofit.postAuthorityReceive("USB-KEY-APP")
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

}
