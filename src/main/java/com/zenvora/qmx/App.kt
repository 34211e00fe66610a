/*
 * Sets up process-wide services, but only in the main process; any other process of the app
 * returns at once and leaves every service here unset. onCreate first stores the application
 * context, then the stock dictionary database and BaseModule. The push, analytics, IM and X5
 * web-kernel SDKs start only once the user has agreed to the protocol. After that it picks the
 * environment, sets up LoadSir state pages and lifecycle callbacks, and plugs in the Router
 * implementations. The helpers depend on that order: preInitUm and SimpleAudioPlayer read the
 * companion context, so it must be assigned first.
 */
package com.zenvora.qmx

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import com.igexin.sdk.PushManager
import com.kingja.loadsir.core.LoadSir
import com.orhanobut.hawk.Hawk
import com.dornevan.apn.NotificationManager
import com.dornevan.base.ChannelReaderCompat
import com.dornevan.router.Router
import com.norroro.im.ImRouterImpl
import com.norroro.qaa.NewSplashRouterImpl
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.zenvora.base.BaseModule
import com.zenvora.base.FragmentLifecycleManager
import com.zenvora.base.ktx.getCurrentProcessName
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.base.utils.isDebugMode
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.room.StockDictDatabase
import com.zenvora.design.EmptyCallback
import com.zenvora.design.ErrorCallback
import com.zenvora.design.LoadingCallback
import com.zenvora.mediaplayer.SimpleAudioPlayer
import com.zenvora.qmx.im.DemoManualProvidePushTokenCallback
import com.zenvora.socket.QuoteLifecycleCallback
import kotlin.properties.Delegates

class App : Application(), ActivityManager.ForegroundOrBackgroundListener {
    private val mQuoteLifecycleCallback = QuoteLifecycleCallback()

    companion object {
        // Delegates.notNull throws IllegalStateException if read before onCreate assigns it; in
        // non-main processes it is never assigned.
        var context: Context by Delegates.notNull()
            private set
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // for everything that follows.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Secondary processes also instantiate App; returning here keeps SDK, database and router
        // setup to the main process.
        if (packageName != getCurrentProcessName()) return
        context = applicationContext
        StockDictDatabase.init(this)

        BaseModule.install(this, "release".toLowerCase())
        // If the protocol is not yet agreed, analytics, push, IM and X5 are skipped for this whole
        // launch, since nothing shown here runs them later.
        if (DataManager.hasAgreeProtocal()) {
            //第三方sdk初始化
            preInitUm()
            PushManager.getInstance().initialize(this)
            initX5()
        }

        if (isDebugMode()) {
            // Debug builds use the environment saved in Hawk under "current_env", falling back to
            // "debug"; release builds are always pinned to "release".
            ConfigCenter.env = Hawk.get("current_env", "debug") //默认debug
        } else {
            ConfigCenter.env = "release"
        }

        initLoadSir()
        // The same callback instance watches both activities and fragments, so quote-socket
        // handling sees one consistent lifecycle stream.
        registerActivityLifecycleCallbacks(mQuoteLifecycleCallback)
        FragmentLifecycleManager.registerActivityLifecycleCallbacks(mQuoteLifecycleCallback)
        ActivityManager.registerForegroundOrBackgroundListener(this)
        SimpleAudioPlayer.init(context)

        Router.newSplashRouter = NewSplashRouterImpl
        Router.imRouter = ImRouterImpl
    }

    private fun preInitUm() {
        val appKey = if (isDebugMode()) "YOUR_DEBUG_UMENG_APPKEY" else "YOUR_RELEASE_UMENG_APPKEY"
        UMConfigure.preInit(this, appKey, ChannelReaderCompat.getChannel(this))
        // Relies on the companion context, which onCreate assigns before this runs.
        NotificationManager.init(context)
        ImRouterImpl.initIm(context)

        ImRouterImpl.registerManuallyProvidePushTokenCallback(DemoManualProvidePushTokenCallback(this))
    }

    private fun initX5() {
        // TBS settings must be applied before initX5Environment so the kernel loads with them.
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        //x5内核初始化接口
        val userId = Bundle()
        userId.putString("serial", "4545454876")
        QbSdk.setUserID(this, userId)
        QbSdk.initX5Environment(this, null)
    }

    private fun initLoadSir() {
        // Setting LoadingCallback as the default means LoadSir-managed views start out in the
        // loading state.
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
    }

    override fun foregroundToBackground() {
        // Going to the background flushes queued tracking events immediately instead of waiting
        // for a batch.
        BuryService.reportBuryImmediately()
    }

    override fun backgroundToForeground() {

    }

}
