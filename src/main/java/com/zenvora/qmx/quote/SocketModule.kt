/*
 * Sets up the quote socket. installDefault reads host and port from config, and install builds a
 * SocketConfig, initializes QuoteProvider, connects on the io scheduler, and calls subscribeQuote
 * on the main thread once connected.
 */
package com.zenvora.qmx.quote

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.orhanobut.hawk.Hawk
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.bean.User
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.SocketConfig
import com.zenvora.socket.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * <pre>
 * desc   : 初始化socket
 */
object SocketModule {
    fun installDefault(context : Context){
        // host:port of the quote server, from the "quote_socket" setting of env-config.json
        val (host, port) = ConfigCenter.getString("quote_socket").split(":")
        install(context, host, port.toInt())
    }

    fun install(context: Context, host: String, port: Int) {
        val config = SocketConfig.QuoteConfigBuilder()
            .lifecycle(true)
            .host(host)
            .port(port)
            .readTimeout(TimeUnit.SECONDS, 25)
            .heartbeat(60)
            .logEnable(true)
            .build() as SocketConfig

        QuoteProvider.getInstance().init(context, config)

        // The user is stored under a key that includes the app version code. If none is saved, an
        // empty id is used.
        val userInfo = Hawk.get<User>("sp_user_info${AppUtils.getAppVersionCode()}")
        QuoteProvider.getInstance()
            .connectAndStartWatch(userInfo?.userId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { QuoteProvider.getInstance().subscribeQuote() }
    }
}
