/*
 * Declares the Retrofit suspend endpoints for abuse reports: a GET of the Android-profile report
 * config and a POST of a PostAbuseReport body.
 */
package com.dornevan.live.webservice

import com.zenvora.http.BaseResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface LiveWebserviceApi {

    @GET("api/public/config-service/configs/abuse-report?profile=android")
    suspend fun getAbuseReport(): BaseResponse<AbuseReportData>

    @POST("client/public/abuse-report")
    suspend fun postAbuseReport(@Body postAbuseReport: PostAbuseReport): BaseResponse<String>

}
