/*
 * Builds one HttpService proxy through a RetrofitRouter that is given "base_api" and a factory
 * mapping a ConfigCenter key to a Retrofit base URL. Every Retrofit shares the OkHttp client and
 * the RxJava2 adapter. The proxy is created lazily on first access to model.
 */
package com.zenvora.http

import com.dx168.retrofit.router.RetrofitRouter
import com.dx168.retrofit.router.SchedulerRouterInvocationHandler
import com.orhanobut.hawk.Hawk
import com.dornevan.webservice.OkHttpClientManager
import com.zenvora.base.ktx.getDeviceId
import com.zenvora.base.utils.ConfigCenter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    //保存一定次数的deviceId，避免一直在请求
    private var count:Int = 0
    var deviceId:String = ""
        get() {
            // 判断是否同意隐私政策
            val boolean: Boolean = Hawk.get("agree_protect", false)
            // The device id is fetched only after the privacy flag is set. While the result stays
            // empty it is retried at most three times, at count 0, 1 and 2; after that an empty
            // string is returned.
            if (field.isEmpty() && boolean && count <= 2) {
                field = getDeviceId()
                count++
            }
            return field
        }


    private fun getRetrofit(method: String): Retrofit {
        val retrofitBuild = Retrofit.Builder()
        // Retrofit asks converter factories in the order they were added, so String, JSONObject
        // and JSONArray bodies are handled before Gson sees them.
        return retrofitBuild
            .baseUrl(ConfigCenter.getString(method))
            .client(OkHttpClientManager.client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(SwissArmyKnifeGsonConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * This is read from Hawk once, when the object initializes, and is not re-read afterwards.
     */
    var token = Hawk.get<String>("sp_user_token")


    private fun createRouteRetrofit() = object : RetrofitRouter(
        HttpService::class.java, "base_api", { getRetrofit(it) }
    ) {
        override fun createInvocationHandler(router: RetrofitRouter): SchedulerRouterInvocationHandler = SchedulerRouterInvocationHandler(router)
    }

    val model: HttpService by lazy {
        createRouteRetrofit().create(HttpService::class.java)
    }
}
