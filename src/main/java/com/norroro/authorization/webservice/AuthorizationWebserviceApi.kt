/*
 * Declares the Retrofit endpoints as suspend functions that return parsed BaseResponse bodies.
 * AuthorizationWebservice creates the proxy and wraps each call.
 */
package com.norroro.authorization.webservice

import com.zenvora.http.BaseResponse
import com.zenvora.http.bean.SmsBody
import com.zenvora.http.bean.SmsToken
import com.zenvora.http.bean.SmsVertify
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthorizationWebserviceApi {

    /**
     * 获取用户敏感信息
     */
    @GET("user/private/my-profiles/sensitive")
    suspend fun getUserSensitiveInfo(): BaseResponse<SensitiveInfoData>

    @GET("api/private/user-service/sms-verify")
    suspend fun getSmsVerify(
        @Query("phone") phone: String?,
        @Query("usage") usage: String?
    ): BaseResponse<SmsToken>

    /**
     * Same path as the GET above: the GET passes phone and usage as query parameters, while this
     * POST sends SmsBody as the request body.
     */
    @POST("api/private/user-service/sms-verify")
    suspend fun smsVerify(
        @Body smsBody: SmsBody?
    ): BaseResponse<SmsVertify>

    /**
     * 授权领取
     */
    @POST("api/public/learning-group-service/authority-receive/{toolsKey}")
    suspend fun postAuthorityReceive(@Path("toolsKey") toolsKey: String): BaseResponse<PostAuthorityReceiveData>

}
