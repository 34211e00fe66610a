/*
 * Proxy handler for the router's service interface: Object methods run on the handler itself,
 * interface default methods run through PlatformDelegate, and all other calls go by reflection to
 * the service that router.getRealService picks.
 */
package com.dx168.retrofit.router

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import retrofit2.PlatformDelegate

/**
 * Sends each call on the router's proxy to the real Retrofit service of the method's base URL.
 */
open class RouterInvocationHandler(private val router: RetrofitRouter) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val arguments = args ?: emptyArray()
        if (method.declaringClass == Any::class.java) {
            return method.invoke(this, *arguments)
        }
        if (PlatformDelegate.isDefaultMethod(method)) {
            return PlatformDelegate.invokeDefaultMethod(method, method.declaringClass, proxy, *arguments)
        }
        return try {
            method.invoke(router.getRealService(method), *arguments)
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so callers get the service's own exception.
            throw e.targetException
        }
    }
}
