package com.dx168.retrofit.router

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Method

/**
 * Like [RouterInvocationHandler], and each Observable it returns does its work on the IO scheduler
 * and delivers on the main thread, so callers subscribe without choosing schedulers.
 */
open class SchedulerRouterInvocationHandler(router: RetrofitRouter) : RouterInvocationHandler(router) {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val result = super.invoke(proxy, method, args)
        return if (result is Observable<*>) {
            result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        } else {
            result
        }
    }
}
