/*
 * Gates ARouter navigation on login. A path in paths while logged out is interrupted and replaced
 * by /user/login-test when DataManager.isCheckVersion is set, or by WxLoginActivity otherwise. All
 * other postcards continue. Before that, a logged-in user whose postcard carries
 * request_code_user_failure 401 is logged out. "/user/login" itself is diverted to the test page
 * in check-version mode.
 */
package com.zenvora.qmx.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.utils.ActivityManager
import com.zenvora.common.DataManager
import com.zenvora.http.bean.User

@Interceptor(priority = 0, name = "login")
class LoginIntercept : IInterceptor {

    private var context: Context? = null

    /**
     * Includes "/user/login", so a logged-out user heading to login is sent to the same
     * replacement page.
     */
    private val paths by lazy {
        arrayListOf(
                "/me/order",
                "/me/risk",
                "/me/account",
                "/me/adviser",

                "/class/course/detail",
                "/me/identify",
                "/me/feedback",
                "/me/product",
                "/me/record",
                "/me/user",

                "/me/purchase",
                "/me/discount-ticket",

                "/user/login",
        )
    }

    override fun init(context: Context?) {
        this.context = context
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {

        // On redirect the original navigation is interrupted and does not continue.
        if (postcard?.path in paths && !User.isLogin) {
            callback?.onInterrupt(RuntimeException("Login required"))
            if (DataManager.isCheckVersion) {
                ARouter.getInstance()
                        .build("/user/login-test")
                        .navigation()
            } else {
                // Uses the top activity first, then the init context; with neither, the navigation
                // stays interrupted and nothing opens.
                val activity = ActivityManager.getTopActivity() ?: this@LoginIntercept.context
                ?: return

                // 跳转到本地登录页面
                val intent = Intent(activity, WxLoginActivity::class.java).apply {
                    val traceParams = postcard?.extras?.getString("TRACE_PARAMS")
                    if (!traceParams.isNullOrEmpty()) putExtra("TRACE_PARAMS", traceParams)
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (activity !is Activity) {
                        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                activity.startActivity(intent)
            }
            return
        }

        // getInt returns 0 for a missing key and null extras give null, so only an explicit 401
        // triggers the logout.
        if (User.isLogin && postcard?.extras?.getInt("request_code_user_failure") == 401) {
            UserService.get().onLogout()
        }

        // /user/login reaches this check only when the first check saw a logged-in user.
        if ("/user/login" == postcard?.path && DataManager.isCheckVersion) {
            callback?.onInterrupt(RuntimeException("Redirected to test login"))
            ARouter.getInstance()
                    .build("/user/login-test")
                    .navigation()
            return
        }

        callback?.onContinue(postcard)
    }

}
