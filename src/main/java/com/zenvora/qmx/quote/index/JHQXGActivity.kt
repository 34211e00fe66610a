/*
 * Hosts a web page for route /stock/jhqxg that loads a fixed URL ending in URL_SUFFIX and
 * intercepts two JS commands before the base class sees them. A "doLink" command is left
 * unconsumed only for a logged-in user; otherwise login() runs and the command is consumed. A
 * LoginEvent received over EventBus opens a fresh instance of this route and finishes the current
 * one once navigation arrives, so the page reloads logged in.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.JsCommand
import com.zenvora.http.bean.User
import com.zenvora.qmx.quote.BaseWebViewActivity
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.isLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/stock/jhqxg")
class JHQXGActivity : BaseWebViewActivity() {

    companion object {
        const val URL_SUFFIX = "#/rotation-pool"
        private const val JI_KEY_STOCK_FAVORITE = "stock-favorite"//添加/移除个股关注
        private const val JI_KEY_DO_LINK = "doLink"//用于客户端跳转至新的页面
        private var URL = "https://h5.quotes.example/web/app.html?${URL_SUFFIX}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

    }

    override fun getUrl(): String {
        return URL
    }

    override fun getUrlSuffix(): String {
        return URL_SUFFIX
    }

    override fun handleEvent(command: JsCommand): Boolean {
        // Returning false leaves a "doLink" from a logged-in user unconsumed by this override.
        return if (JI_KEY_DO_LINK == command.key) {
            if (User.isLogin) {
                false
            } else {
                login()
                true
            }
        } else if (JI_KEY_STOCK_FAVORITE == command.key) {
            // The favorite list is fetched again 500 ms after the page reports a follow change,
            // and the command is consumed here.
            HandlerHelper.postDelayed(500L) {
                StockService.getFavorStock()
            }
            true //自己处理
        } else {
            super.handleEvent(command) //交给父类处理
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // finish() runs only in onArrival, so this screen closes after the new instance has been
        // reached.
        ARouter.getInstance().build("/stock/jhqxg")
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    this@JHQXGActivity.finish()
                }
            })
    }


}
