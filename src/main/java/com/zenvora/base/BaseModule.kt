/*
 * Sets up the base libraries through install: utilities, the default pull-to-refresh header and
 * footer, Hawk storage, activity tracking, a global RxJava error handler, and ARouter with its
 * route indexes registered by reflection. The context is cast to Application, so install needs the
 * application context. uninstall does nothing.
 */
package com.zenvora.base

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.orhanobut.hawk.Hawk
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.NewActivityManager

import io.reactivex.plugins.RxJavaPlugins

object BaseModule : Module {

    override fun install(context: Context, buildType: String) {
        LogUtils.d("BaseApplication", "init")
        Utils.init(context as Application)

        //refresh
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了~"
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { ctx, _ -> ClassicsHeader(ctx) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { ctx, _ -> ClassicsFooter(ctx) }

        //hawk
        Hawk.init(context).build()

        //log 日志输出
        LogUtils.getConfig().setLogSwitch(BuildConfig.BUILD_TYPE == "debug")

        //activity
        ActivityManager.initApplication(context)
        NewActivityManager.init(context)

        //异常处理
        RxJavaPlugins.setErrorHandler { throwable ->
            LogUtils.d("error handler: ${throwable?.message}")
            throwable?.printStackTrace()
        }

        //arouter
        initARouter(context, buildType == "debug")
    }

    override fun uninstall(context: Context) {

    }

    private fun initARouter(context: Context, isDebug: Boolean) {
        if (isDebug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        // The indexes are registered before ARouter.init runs.
        registerRouteIndexes()
        ARouter.init(context as Application?);
    }

    /**
     * The generated route, provider and interceptor indexes (ARouter's own and the app's) are
     * registered here as the build plugin's generated registration code does, since ARouter's
     * search of the installed dex files finds nothing where no dex files are installed.
     */
    private fun registerRouteIndexes() {
        // register is a non-public static method of LogisticsCenter, so it is made accessible and
        // invoked with a null receiver.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        // Each entry is joined to the prefix, so "Root$$user" becomes
        // "com.alibaba.android.arouter.routes.ARouter$$Root$$user".
        ROUTE_INDEXES.forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
    }

    /**
     * Each name must match a generated index class exactly; each module group contributes a Root
     * entry and, where present, Providers and Interceptors entries.
     */
    private val ROUTE_INDEXES = listOf(
        "Root\$\$arouterapi", "Providers\$\$arouterapi",
        "Root\$\$user", "Providers\$\$user", "Interceptors\$\$user",
        "Root\$\$profile",
        "Root\$\$quote",
        "Root\$\$vip",
        "Root\$\$app", "Providers\$\$app",
    )
}
