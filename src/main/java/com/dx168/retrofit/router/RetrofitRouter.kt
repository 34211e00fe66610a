/*
 * Routes calls on a proxied service interface to real Retrofit services chosen per base URL. Each
 * Retrofit is built once through the creator and cached per base URL, and the created services are
 * cached per base URL as well.
 */
package com.dx168.retrofit.router

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import retrofit2.Retrofit

open class RetrofitRouter(
        private val serviceClass: Class<*>,
        private val defaultBaseUrl: String? = "",
        private val creator: (baseUrl: String) -> Retrofit) {
    private val retrofitCacheMap = mutableMapOf<String, Retrofit>()
    private val serviceCacheMap = mutableMapOf<String, Any>()

    /**
     * Returns a proxy that implements serviceClass, not the given service type. The service
     * argument only supplies the class loader, and every call on the proxy goes to the handler
     * from createInvocationHandler.
     */
    fun <T> create(service: Class<T>): T {
        return Proxy.newProxyInstance(
                service.classLoader, arrayOf(serviceClass),
                createInvocationHandler(this)
        ) as T
    }

    /**
     * Open so that subclasses can supply their own handler; the default handler receives this
     * router.
     */
    open fun createInvocationHandler(router: RetrofitRouter): InvocationHandler? {
        return RouterInvocationHandler(router)
    }

    fun getRealService(method: Method): Any? {
        val scopeAnnotation = method.getAnnotation(Scope::class.java)
        // The base URL comes from the method's Scope annotation, falling back to defaultBaseUrl;
        // this throws only when both are missing.
        val baseUrl = scopeAnnotation?.baseUrl ?: defaultBaseUrl
        ?: throw IllegalStateException("Can not find baseurl when invoke method: $method")
        // The service is created once from method.declaringClass and reused by later methods with
        // the same base URL, since the cache key is only the base URL.
        return serviceCacheMap[baseUrl] ?: getRetrofit(baseUrl).create(method.declaringClass)!!.also {
            serviceCacheMap[baseUrl] = it
        }
    }

    private fun getRetrofit(baseUrl: String): Retrofit {
        return retrofitCacheMap[baseUrl] ?: creator(baseUrl).also {
            retrofitCacheMap[baseUrl] = it
        }
    }
}
