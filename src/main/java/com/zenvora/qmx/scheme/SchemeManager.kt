/*
 * Routes an incoming link to an in-app screen, chosen by its host, path prefix and query
 * parameters. handlerScheme takes the URI from the "scheme_uri" extra or the intent data and tests
 * path prefixes in a fixed order. It navigates through ARouter and calls onFinish at the end,
 * except on a few early-return branches. As a lifecycle observer, the class shares jumpToMain,
 * isOpenMiniProgram and backToFront between handlerScheme, onPause and onResume, so that coming
 * back to the foreground after a mini program link opens the main screen. Paths matched by no
 * branch here, and not handled by QmxSchemeManager, go through a login check.
 */
package com.zenvora.qmx.scheme

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dornevan.live.LiveRouterImpl
import com.dornevan.live.LivingActivity
import com.zenvora.base.ktx.getMetaData
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.base.utils.NewActivityManager
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.AlertDialog
import com.zenvora.http.LiveService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.R
import com.zenvora.qmx.activity.MainActivity
import com.zenvora.qmx.quote.SimpleWebViewActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin

class SchemeManager : DefaultLifecycleObserver {

    /**
     * Read from the "jump_to_main" extra on each handlerScheme call and passed on to most targets;
     * it also gates onResume and whether onFinish runs after a mini program link.
     */
    private var jumpToMain = false
    /**
     * Set to true once a /miniProgram/ link is handled and never cleared in this class, so every
     * later qualifying onResume will navigate again.
     */
    private var isOpenMiniProgram = false
    /**
     * Becomes true at the first onPause, so the onResume that follows right after handling the
     * link does nothing; only a real return from the background triggers navigation.
     */
    private var backToFront = false

    /**
     * Paths exempt from the login check in the fallback branch. The match is on the exact
     * uri.path, so "/me/message/5" is not exempt even though "/me/message" is.
     */
    private val skipLoginPathSet = HashSet<String>().apply {
        add("/me/activity") //我的活动列表
        add("/me/message") // 我的消息列表
        add("/home/news-detail") // 新闻/公告详情
        add("/app/login") // 登录
        add("/stock/diagnose") // 个股诊断
    }

    /**
     * Launch from other intent
     */
    fun handlerScheme(activity: Activity, intent: Intent, onFinish: () -> Unit) {
        // The extra wins over intent.data; the login and main routes below pass a pending URI back
        // in through this same extra.
        val schemeUri = intent.getParcelableExtra<Uri?>("scheme_uri")
        val uri = schemeUri ?: intent.data
        jumpToMain = intent.getBooleanExtra("jump_to_main", false)

        //处理外部唤起
        if (uri == null || uri.toString().isEmpty()) {
            // A missing or empty URI just opens the main screen.
            ARouter.getInstance().build("/app/main").navigation(activity)
        } else if (isCommonWebUrl(uri)) {
            when {
                // PDF is tested first, then internal pages; every other web link goes to the
                // generic web screen with request code 1000.
                isPdfUri(uri) ->
                    ARouter.getInstance().build("/app/pdf")
                            .withString("url", uri.toString()).navigation()
                isInternalUrl(uri) ->
                    SimpleWebViewActivity.startActivity(activity, uri.toString())
                else ->
                    ARouter.getInstance().build("/app/web")
                            .withString("url", uri.toString())
                            .withBoolean("jump_to_main", jumpToMain)
                            .navigation(activity, 1000)
            }
        } else if (uri.path?.startsWith("/h5") == true) {
            // target is always URL-decoded, while data falls back to "" when it is absent or
            // empty.
            val target = uri.getQueryParameter("target")
            val data = uri.getQueryParameter("data")
            val scene = uri.getQueryParameter("scene")

            ARouter.getInstance().build("/me/product-try")
                    .withString("url", EncodeUtils.urlDecode(target))
                    .withString("data", if (data.isNullOrEmpty()) "" else EncodeUtils.urlDecode(data))
                    .withString("scene", scene)
                    .navigation()

        } else if (uri.path?.startsWith("/articles/") == true) {
            // substring(10) drops the 10-character "/articles/" prefix, so "/articles/123" gives
            // "123"; type comes from the intent and defaults to 1.
            val articlesId = uri.path?.substring(10, uri.path.toString().length)
            val type = intent.getIntExtra("type", 1)

            // An empty id, as in "/articles/", navigates nowhere, but onFinish still runs at the
            // end.
            if (articlesId.isNullOrEmpty().not()) {
                ARouter.getInstance().build("/vip/article_detail")
                        .withString("id", articlesId).withInt("type", type)
                        .withBoolean("jump_to_main", jumpToMain)
                        .navigation(activity, 1000)
            }
        } else if (uri.path?.startsWith("/analysis/") == true) { //分析
            // "/analysis/" is also 10 characters long; these links open the same article screen
            // with type fixed at 3.
            val articlesId = uri.path?.substring(10, uri.path.toString().length)

            if (articlesId.isNullOrEmpty().not()) {
                ARouter.getInstance().build("/vip/article_detail")
                        .withString("id", articlesId)
                        .withInt("type", 3)
                        .withBoolean("jump_to_main", jumpToMain)
                        .navigation(activity, 1000)
            }
        } else if (uri.path?.startsWith("/track/") == true) {//轨迹
            // "/track/" is 7 characters long; type is fixed at 4.
            val articlesId = uri.path?.substring(7, uri.path.toString().length)
            if (articlesId.isNullOrEmpty().not()) {
                ARouter.getInstance().build("/vip/article_detail")
                        .withString("id", articlesId)
                        .withInt("type", 4)
                        .withBoolean("jump_to_main", jumpToMain)
                        .navigation(activity, 1000)
            }
        } else if (uri.path?.startsWith("/indicator/") == true) {
            // The remainder after the 11-character "/indicator/" becomes part of the route, so
            // "/indicator/abc" navigates to "/stock/abc".
            val indicatorID = uri.path?.substring(11, uri.path.toString().length)

            ARouter.getInstance().build("/stock/$indicatorID")
                    .withBoolean("jump_to_main", jumpToMain)
                    .navigation()
        } else if (uri.path?.startsWith("/home/") == true) {
            // The text after the 6-character "/home/" is passed to the main screen as its action.
            val action = uri.path?.substring(6, uri.path.toString().length)

            ARouter.getInstance().build("/app/main")
                    .withString("action", action)
                    .navigation()
        } else if (uri.path?.startsWith("/products/") == true) {
            // The text after the 10-character "/products/" is passed as productId.
            val productId = uri.path?.substring(10, uri.path.toString().length)
            ARouter.getInstance().build("/me/purchase")
                    .withString("productId", productId)
                    .navigation()
        } else if (uri.path?.startsWith("/messages/") == true) { //消息详情
            // "/messages/x" does not match the "/message/" test below, because its ninth character
            // is "s", not "/".
            val messageId = uri.path?.substring(10, uri.path.toString().length)

            ARouter.getInstance().build("/me/message-detail")
                    .withString("id", messageId)
                    .withBoolean("jump_to_main", jumpToMain)
                    .navigation(activity, 1000)
        } else if (uri.path?.startsWith("/message/") == true) {
            // The text after the 9-character "/message/" is used as the message list type.
            val messageType = uri.path?.substring(9, uri.path.toString().length)

            ARouter.getInstance().build("/me/message")
                    .withString("type", messageType)
                    .withBoolean("jump_to_main", jumpToMain)
                    .navigation(activity, 1000)
        } else if (uri.path?.startsWith("/bbx/stock-pool/") == true) {
            //股票池详情
            val type = uri.getQueryParameter("type")
            // "/bbx/stock-pool/" is 16 characters long; the pool type comes from the query, not
            // the path.
            val stockPoolId = uri.path?.substring(16, uri.path.toString().length)

            ARouter.getInstance().build("/bbx/stock-pools/detail")
                    .withString("type", type)
                    .withString("stockPoolId", stockPoolId)
                    .withBoolean("jump_to_main", jumpToMain)
                    .navigation()
        } else if (uri.path?.startsWith("/bbx/kits/") == true) {
            // bbx 文章详情
            val articleId = uri.path?.substring(10, uri.path.toString().length)

            // The id is the text after the 10-character "/bbx/kits/" prefix.
            ARouter.getInstance().build("/bbx/article-detail")
                    .withString("id", articleId)
                    .withBoolean("jump_to_main", jumpToMain)
                    .navigation()
        } else if (uri.path?.startsWith("/live/room") == true) {
            // 直播间链接
            val courseId = uri.getQueryParameter("courseId")
            // Only a missing or empty courseId skips navigation; a non-numeric courseId is sent as
            // -1.
            val lessonId = uri.getQueryParameter("lessonId")
            if (!courseId.isNullOrEmpty()) {
                ARouter.getInstance().build("/class/living")
                        .withInt("courseId", courseId.toIntOrNull() ?: -1)
                        .withString("lessonId", lessonId)
                        .withBoolean("jump_to_main", jumpToMain)
                        .navigation(activity, 1000)
            }
        } else if (uri.path?.startsWith("/record/room") == true) {
            // 回放链接
            val courseId = uri.getQueryParameter("courseId")
            // Unlike the live room branch, lessonId is converted to Int here, with -1 when it is
            // missing or not numeric.
            val lessonId = uri.getQueryParameter("lessonId")
            if (!courseId.isNullOrEmpty()) {
                ARouter.getInstance().build("/class/course/detail")
                        .withInt("courseId", courseId.toIntOrNull() ?: -1)
                        .withInt("lessonId", lessonId?.toIntOrNull() ?: -1)
                        .withBoolean("jump_to_main", jumpToMain)
                        .navigation(activity, 1000)
            }
        } else if (uri.path?.startsWith("/coupon/") == true) {
            // 领取优惠券
            val couponId = uri.path?.substring(8, uri.path.toString().length)

            // The request is cut off when the activity is destroyed, and onFinish runs right after
            // subscribing rather than after the response; both outcomes show a centred toast
            // lifted by 40dp.
            RetrofitManager.model.getMyDiscount(couponId)
                    .bindUntilEvent(activity, Lifecycle.Event.ON_DESTROY)
                    .filterApiError()
                    .subscribeBy(
                            onError = {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, ConvertUtils.dp2px(40f)).show("领取失败")
                            },
                            onNext = {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, ConvertUtils.dp2px(40f)).show(activity.getString(R.string.get_success))
                            })
        } else if (uri.path?.startsWith("/miniProgram/") == true) {
            //打开微信小程序
            isOpenMiniProgram = true
            //获取原始id
            val miniId = uri.path?.substring(13, uri.path.toString().length) ?: ""
            //获取原始的path
            val miniPath = uri.getQueryParameter("path") ?: ""
            // With no mini program id the handler finishes and returns early, even though
            // isOpenMiniProgram is already true.
            if (miniId.isEmpty()) {
                onFinish.invoke()
                return
            }
            // The path query is URL-decoded before use.
            UserService.get().openWxMiniProgram(miniId, EncodeUtils.urlDecode(miniPath))
        } else if (uri.path?.startsWith("/stock/detail") == true) {
            //股票详情路由 stock/detail
            val stockId = uri.getQueryParameter("stockId") ?: ""
            val stockName = uri.getQueryParameter("stockName") ?: ""
            val type = uri.getQueryParameter("toolKey") ?: ""

            // stockType is 2 when stockId starts with "BK", for example "BK0001", and 0 otherwise;
            // toolKey is passed on as "type".
            ARouter.getInstance().build("/stock/detail")
                    .withString("stockId", stockId)
                    .withString("stockName", stockName)
                    .withInt("stockType", if (stockId.startsWith("BK")) 2 else 0)
                    .withString("type", type)
                    .withBoolean("jump_to_main", jumpToMain)
                    .navigation()
        } else if (uri.path?.startsWith("/tools/") == true) {
            // Every "/tools/" link is handed to ForwardTools along with the jumpToMain flag.
            ForwardTools.forwardTools(activity, uri, jumpToMain)
        } else if (uri.path?.startsWith("/pages/feedback") == true) {
            // This branch sits before the general "/pages/" test so that feedback links are not
            // read as a function name.
            val feedbackId = uri.getQueryParameter("type")
            ARouter.getInstance().build("/me/feedback").withString("type", feedbackId).navigation()
        } else if (uri.path?.startsWith("/pages/") == true) {
            // The text after the 7-character "/pages/" is passed to ToolService.openFunction.
            val toolsName = uri.path?.substring(7, uri.path.toString().length)
            ToolService.openFunction(toolsName)
        } else if (uri.path?.startsWith("/pzql/detail") == true) {//调仓提醒
            // Without the permission, checkPZQLPermission has already shown the dialog; the
            // handler finishes and returns early.
            if (!checkPZQLPermission()){
                onFinish.invoke()
                return
            }
            val messageId = uri.getQueryParameter("messageId")
            if (messageId.isNullOrEmpty().not()) {
                ARouter.getInstance().build("/stock/zlql/pzlt")
                        .withString("messageId", messageId)
                        .navigation()
            }
        } else if (uri.path?.startsWith("/live-slice")== true) {//直播切片
            val sliceId = uri.getQueryParameter("sliceId")
            if (sliceId.isNullOrEmpty().not()) {
                // The third argument is the negation of LivingActivity.isInTask().
                LiveRouterImpl.toVideoReviewActivity(activity, sliceId!!, !LivingActivity.isInTask())
            }
        } else  if(QmxSchemeManager.handlerScheme(activity,uri).not()) {
            val action = uri.getQueryParameter("action")
            // The login screen receives the URI as "scheme_uri" with jump_to_main true, so the
            // link can be handled again through this class after login.
            if (skipLoginPathSet.contains(uri.path ?: "").not() && User.isLogin().not()) {
                ARouter.getInstance().build("/user/login")
                        .withBoolean("jump_to_main", true)
                        .withParcelable("scheme_uri", uri)
                        .navigation(activity)
            } else if (ActivityManager.hasActivity(MainActivity::class.java)) {
                // If MainActivity already exists, the URI is routed directly; otherwise the main
                // screen is started and the URI is passed along as "scheme_uri".
                ARouter.getInstance().build(uri).withString("action", action).navigation(activity)
            } else {
                ARouter.getInstance().build("/app/main")
                        .withParcelable("scheme_uri", uri)
                        .withString("action", action)
                        .navigation(activity)
            }
        }
        // For a mini program link with jumpToMain, onFinish is skipped and onResume later opens
        // the main screen.
        if (isOpenMiniProgram && jumpToMain) return
        onFinish.invoke()
    }

    /**
     * 是不是PDF
     */
    private fun isPdfUri(uri: Uri): Boolean {
        // The test is case-sensitive and runs on the whole URI, so ".PDF" or "file.pdf?x=1" does
        // not match.
        return uri.toString().endsWith(".pdf")
    }

    /**
     * 是不是内部的Web
     */
    private fun isInternalUrl(uri: Uri): Boolean {
        // With no "base" config it returns false. Otherwise the link must start with base and
        // match its scheme, host and port; both ports are -1 when neither URI states one.
        val base = ConfigCenter.getString("base") ?: return false
        val baseUri = Uri.parse(base)
        return uri.toString().startsWith(base)
                && !baseUri.host.isNullOrEmpty()
                && uri.scheme.equals(baseUri.scheme, ignoreCase = true)
                && uri.host.equals(baseUri.host, ignoreCase = true)
                && uri.port == baseUri.port
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        //打开小程序后回到前台时打开主页
        if (isOpenMiniProgram && jumpToMain && backToFront) {
            // Navigates without an activity context.
            ARouter.getInstance().build("/app/main").navigation()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Marks that the app has left the foreground at least once since this observer started.
        backToFront = true
    }

    /**
     * 判断是否有调仓提醒的权限
     */
    private fun checkPZQLPermission(): Boolean {
        // The "SUBROTATION" permission is checked before any dialog is considered.
        if (ToolsPermissionHelper.hasPermission("SUBROTATION")) {
            return true
        }
        // The dialog goes on the first listed activity that is not a SchemeFilterActivity; if
        // there is none, no dialog appears, but the result is still false.
        for (activity in NewActivityManager.allActivity) {
            if (activity !is SchemeFilterActivity) {
                showNoPermissionAlertDialog(activity)
                break
            }
        }

        return false
    }

    private fun isCommonWebUrl(uri: Uri): Boolean {
        // Compares the link's host with the APP_ROUTE_HOST meta-data value; a URI with no host
        // counts as a web link whenever that value is set.
        return uri.host != Utils.getApp().getMetaData().getString("APP_ROUTE_HOST")
    }



    /**
     * 无权限时提示联系服务专员
     */
    private fun showNoPermissionAlertDialog(activity: Activity) {
            // The dialog cannot be cancelled by back or an outside tap, so it closes only through
            // one of its two buttons.
            AlertDialog.Builder(activity)
                    .setTitle("暂无功能权限")
                    .setMessage("您当前暂无该功能的使用权限，如需开通权限，您可联系服务专员办理")
                    .setCancelable(false)
                    .setMessageStyle(Gravity.START, 13f, R.color.gray)
                    .setPositiveButton("联系服务专员") { dialog: DialogInterface, which: Int ->
                        LiveService.get().dialPrivatePhone()
                        // Dismisses after starting the call to the service contact.
                        dialog.dismiss()
                    }
                    .setNegativeButton(activity.getString(R.string.i_known)) { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
    }
}
