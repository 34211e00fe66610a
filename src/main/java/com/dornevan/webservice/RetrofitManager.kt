/*
 * Caches one Retrofit per config key. Each instance resolves its base URL through ConfigCenter and
 * shares OkHttpClientManager's client, and the three constants are the keys callers pass.
 */
package com.dornevan.webservice

import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.SwissArmyKnifeGsonConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {
    const val URL_KEY_BASE_API = "base_api"

    const val URL_KEY_BASE = "base"

    const val URL_KEY_SOCKET_API = "socket_api"

    private val mRetrofitMap = mutableMapOf<String, Retrofit>()

    /**
     * Builds an instance on the first call for a key and returns the cached one after that; on a
     * hit, the map write stores the same instance again.
     */
    fun getRetrofit(urlKey: String): Retrofit {
        var retrofit = mRetrofitMap[urlKey]
        if (retrofit == null) {
            retrofit = createRetrofit(urlKey)
        }
        mRetrofitMap[urlKey] = retrofit
        return retrofit
    }

    private fun createRetrofit(baseUrl: String): Retrofit {
        val realBaseUrl = ConfigCenter.getString(baseUrl)
        return Retrofit.Builder()
                .baseUrl(realBaseUrl)
                .client(OkHttpClientManager.client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(SwissArmyKnifeGsonConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

    }
}
