/*
 * Holds nullable, assignable routers, a main-dispatcher scope whose SupervisorJob keeps one failed
 * child from cancelling the others, and a time taken when the object is first accessed.
 */
package com.dornevan.router

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 各路由实例的持有者
 * */
object Router {
    val applicationCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var imRouter: ImRouter? = null

    var newSplashRouter: NewSplashRouter? = null

    /**
     * 记录启动时间
     */
    val launcherTime = System.currentTimeMillis()
}
