/*
 * Declares the two IM endpoints for Retrofit: a POST that returns auth credentials and a GET that
 * returns notification configs.
 */
package com.norroro.im.webservice

import com.zenvora.http.BaseResponse
import retrofit2.http.GET
import retrofit2.http.POST

interface ImWebserviceAPi {
    @POST("user/private/im/auth")
    suspend fun postImAuth(): BaseResponse<PostImAuth>

    @GET("client/private/configs/im")
    suspend fun getConfigsImData(): BaseResponse<ConfigsImData>
}
