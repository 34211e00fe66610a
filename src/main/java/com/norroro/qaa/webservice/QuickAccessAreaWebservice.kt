/*
 * Wraps the Retrofit API for shortcuts, the navigation bar and the user entrypoint in suspend
 * functions that run each request on Dispatchers.IO. Exceptions thrown by a request are caught and
 * turned into a BaseResponse by createErrorResponse, so callers get a response object back rather
 * than an exception. getNavBar only forwards its flag to the nav-bar call.
 */
package com.norroro.qaa.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QuickAccessAreaWebservice {
    /**
     * Kotlin creates this proxy once, on first access to the object, and every call below shares
     * it.
     */
    private val retrofit = RetrofitManager.getRetrofit("base")
        .create(QuickAccessAreaWebserviceApi::class.java)

    suspend fun getVipServicePublicMyShortcutsV2(): BaseResponse<MyShortcutsV2Data> =
        withContext(Dispatchers.IO) {
            try {
                retrofit.getVipServicePublicMyShortcutsV2()
            } catch (exception: Exception) {
                exception.createErrorResponse()
            }
        }

    suspend fun getNavBar(review: Boolean): BaseResponse<MyNavBarV2> {
        return getVipServicePublicMyNavBarV2(review);
    }

    suspend fun getVipServicePublicMyNavBarV2(review: Boolean): BaseResponse<MyNavBarV2> =
        withContext(Dispatchers.IO) {
            try {
                retrofit.getVipServicePublicMyNavBarV2(review)
            } catch (exception: Exception) {
                exception.createErrorResponse()
            }
        }

    suspend fun getUserPublicEntrypoint(review: Boolean): BaseResponse<UserPublicEntrypoint?> =
        withContext(Dispatchers.IO) {
            try {
                retrofit.getUserPublicEntrypoint(review)
            } catch (exception: Exception) {
                exception.createErrorResponse()
            }
        }
}
