/*
 * Builds one OkHttpClient on first access to client and reuses it afterwards. Requests pass
 * through TokenInterceptor, then BodyInterceptor, then the logger. The logs therefore show
 * TokenInterceptor's parameters and headers, but the raw status from before BodyInterceptor maps
 * 2xx codes to 200.
 */
package com.dornevan.webservice

import com.dornevan.webservice.interceptors.BodyInterceptor
import com.dornevan.webservice.interceptors.TokenInterceptor
import com.zenvora.base.utils.isDebugMode
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientManager {

    val client: OkHttpClient by lazy { createOkHttpClient() }

    private fun createOkHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Outside debug mode the logger keeps its default level, which logs nothing.
        if (isDebugMode()) {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        return OkHttpClient.Builder()
                .addInterceptor(TokenInterceptor())
                .addInterceptor(BodyInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
    }


}
