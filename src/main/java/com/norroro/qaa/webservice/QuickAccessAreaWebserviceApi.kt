/*
 * Declares the Retrofit GET endpoints that QuickAccessAreaWebservice calls, each returning a
 * BaseResponse.
 */
package com.norroro.qaa.webservice

import com.zenvora.http.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface QuickAccessAreaWebserviceApi {

    @GET("/vip-service/public/my-shortcuts-v2")
    suspend fun getVipServicePublicMyShortcutsV2(): BaseResponse<MyShortcutsV2Data>

    @GET("/vip-service/public/my-nav-bar-v2")
    suspend fun getVipServicePublicMyNavBarV2(@Query("review") review: Boolean): BaseResponse<MyNavBarV2>

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path, unlike the
     * two absolute paths above.
     */
    @GET("user/public/entrypoint")
    suspend fun getUserPublicEntrypoint(@Query("review") review: Boolean): BaseResponse<UserPublicEntrypoint?>

}
