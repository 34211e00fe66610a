/*
 * Entry activity for incoming links. It reads the URI from the scheme_uri extra or from the intent
 * data. Links on another host go to a PDF, internal or external web screen; app-host links are
 * dispatched by path prefix to router destinations, a coupon request, a mini program or the
 * QmxSchemeManager chain. The when branches are tested top to bottom, so a more specific prefix
 * must sit above a broader one. The activity finishes at the end of onCreate, except when a mini
 * program is opened with jump_to_main: then it stays alive so onPause and onResume can send the
 * user to the main screen on return.
 */
package com.zenvora.qmx.scheme

import com.blankj.utilcode.util.Utils
import com.zenvora.base.ktx.getMetaData
import android.net.Uri
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dornevan.live.LiveRouterImpl
import com.dornevan.live.LivingActivity
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.base.utils.NewActivityManager
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.AlertDialog
import com.zenvora.http.LiveService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.User
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.R
import com.zenvora.qmx.activity.MainActivity
import com.zenvora.qmx.quote.SimpleWebViewActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin

/** deepLink 的域名与应用配置的路由域名不同时返回 true */
fun Uri.isCommonWebUrl(): Boolean {
    // The route host is read from application metadata on each call. Any difference from the
    // link's host makes the link count as a plain web address.
    val context = Utils.getApp()
    val appHost = context.getMetaData().getString("APP_ROUTE_HOST")
    return this.host != appHost
}

class SchemeFilterActivity : Activity() {

    companion object {
        /**
         * Request code used when a destination is started for a result from this activity.
         */
        const val PUSH_CODE = 1000
    }

    /**
     * Set from the jump_to_main extra and forwarded to most destinations. Together with
     * isOpenMiniProgram, it keeps this activity alive after a mini program is opened.
     */
    private var jumpToMain: Boolean = false
    private var isOpenMiniProgram: Boolean = false
    /**
     * Becomes true on the first onPause. This means the onResume that follows onCreate does not
     * navigate; only a later return to this activity does.
     */
    private var backToFront: Boolean = false

    // 跳过登录检查的路径集合
    private val skipLoginPathSet = hashSetOf("/app/login", "/me/activity", "/me/message", "/home/news-detail", "/stock/diagnose")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scheme_uri extra takes precedence over the intent data, so other screens can forward
        // a stored link here.
        val schemeUrl = intent.getParcelableExtra<Uri>("scheme_uri") ?: intent.data
        jumpToMain = intent.getBooleanExtra("jump_to_main", false)

        // A missing or empty link falls back to the main screen.
        if (schemeUrl == null || schemeUrl.toString().isEmpty()) {
            ARouter.getInstance().build("/app/main").navigation(this)
        } else {
            if (schemeUrl.isCommonWebUrl()) { //普通网页地址
                when {
                    // The checks run in this order, so a link ending in .pdf opens the PDF viewer
                    // even if it also starts with the internal base URL.
                    schemeUrl.isPdfUri() -> { // pdf
                        ARouter.getInstance().build("/app/pdf").withString("url", schemeUrl.toString()).navigation()
                    }

                    schemeUrl.isInternalUrl() -> { // 内部网页
                        SimpleWebViewActivity.startActivity(this, schemeUrl.toString())
                    }

                    else -> { // 外部网页
                        ARouter.getInstance().build("/app/web")
                            .withString("url", schemeUrl.toString())
                            .withBoolean("jump_to_main", jumpToMain)
                            .navigation(this, PUSH_CODE)
                    }
                }
            } else {
                // A null path becomes empty, matches no prefix and lands in the final else branch.
                val path = schemeUrl.path.orEmpty()
                when {
                    path.startsWith("/h5") -> { //h5 产品试用
                        val target = schemeUrl.getQueryParameter("target")
                        val data = schemeUrl.getQueryParameter("data")
                        val scene = schemeUrl.getQueryParameter("scene")
                        // The data value is URL-decoded only when non-empty, otherwise an empty
                        // string is sent. Target is decoded and scene is passed as it comes.
                        ARouter.getInstance().build("/me/product-try")
                            .withString("url", EncodeUtils.urlDecode(target))
                            .withString("data", if (data.isNullOrEmpty()) "" else EncodeUtils.urlDecode(data))
                            .withString("scene", scene)
                            .navigation()
                    }

                    path.startsWith("/articles/") -> { // 资讯详情
                        // The id is everything after the prefix, so /articles/123 gives 123, while
                        // /articles/ gives an empty id and opens nothing. The type comes from the
                        // intent extra and defaults to 1.
                        val articleId = path.substring("/articles/".length, path.length)
                        val type = intent.getIntExtra("type", 1)
                        if (articleId.isNotEmpty()) {
                            ARouter.getInstance().build("/vip/article_detail")
                                .withString("id", articleId)
                                .withInt("type", type)
                                .withBoolean("jump_to_main", jumpToMain)
                                .navigation(this, PUSH_CODE)
                        }
                    }

                    // Opens the same article screen as /articles/ but with type fixed at 3;
                    // /track/ below uses 4 instead.
                    path.startsWith("/analysis/") -> {
                        val articleId = path.substring("/analysis/".length, path.length)
                        if (articleId.isNotEmpty()) {
                            ARouter.getInstance().build("/vip/article_detail")
                                .withString("id", articleId)
                                .withInt("type", 3)
                                .withBoolean("jump_to_main", jumpToMain)
                                .navigation(this, PUSH_CODE)
                        }
                    }

                    path.startsWith("/track/") -> {
                        val articleId = path.substring("/track/".length, path.length)
                        if (articleId.isNotEmpty()) {
                            ARouter.getInstance().build("/vip/article_detail")
                                .withString("id", articleId)
                                .withInt("type", 4)
                                .withBoolean("jump_to_main", jumpToMain)
                                .navigation(this, PUSH_CODE)
                        }
                    }

                    path.startsWith("/indicator/") -> {
                        // The remainder becomes the route, so /indicator/abc routes to /stock/abc.
                        val type = path.substring("/indicator/".length, path.length)
                        ARouter.getInstance().build("/stock/$type").withBoolean("jump_to_main", jumpToMain).navigation()
                    }

                    path.startsWith("/home/") -> { // Tab页面
                        // The remainder is handed to the main screen as its action, so /home/quote
                        // gives action quote.
                        val action = path.substring("/home/".length, path.length)
                        ARouter.getInstance().build("/app/main").withString("action", action).navigation()
                    }

                    path.startsWith("/products/") -> { // 产品
                        val productId = path.substring("/products/".length, path.length)
                        ARouter.getInstance().build("/me/purchase")
                            .withString("productId", productId)
                            .navigation()
                    }

                    // /messages/ and /message/ never overlap, because a path starting /messages/
                    // does not start with /message/. The plural form opens one message by id; the
                    // singular form opens a message list by type.
                    path.startsWith("/messages/") -> { // 消息详情
                        val messageId = path.substring("/messages/".length, path.length)
                        ARouter.getInstance().build("/me/message-detail")
                            .withString("id", messageId)
                            .withBoolean("jump_to_main", jumpToMain)
                            .navigation(this, PUSH_CODE)
                    }

                    path.startsWith("/message/") -> { // 消息
                        val type = path.substring("/message/".length, path.length)
                        ARouter.getInstance().build("/me/message")
                            .withString("type", type)
                            .withBoolean("jump_to_main", jumpToMain)
                            .navigation(this, PUSH_CODE)
                    }

                    path.startsWith("/bbx/stock-pool/") -> { // 股票池详情
                        val type: String? = schemeUrl.getQueryParameter("type")
                        // 16 is the length of "/bbx/stock-pool/", so /bbx/stock-pool/88 gives
                        // stockPoolId 88. The type comes from the query.
                        val stockPoolId = path.substring(16, path.length)
                        ARouter.getInstance().build("/bbx/stock-pools/detail")
                            .withString("type", type)
                            .withString("stockPoolId", stockPoolId)
                            .withBoolean("jump_to_main", jumpToMain)
                            .navigation()
                    }

                    path.startsWith("/bbx/kits/") -> { // 工具箱
                        val articleId = path.substring("/bbx/kits/".length, path.length)
                        ARouter.getInstance().build("/bbx/article-detail").withString("id", articleId).withBoolean("jump_to_main", jumpToMain).navigation()
                    }

                    path.startsWith("/live/room") -> { //直播间
                        val courseId: String? = schemeUrl.getQueryParameter("courseId")
                        val lessonId = schemeUrl.getQueryParameter("lessonId")
                        // Nothing opens without a non-empty courseId. A non-numeric courseId is
                        // sent as -1, and lessonId stays a string.
                        if (!courseId.isNullOrEmpty()) {
                            ARouter.getInstance().build("/class/living")
                                .withInt("courseId", courseId.toIntOrNull() ?: -1)
                                .withString("lessonId", lessonId)
                                .withBoolean("jump_to_main", jumpToMain)
                                .navigation(this, PUSH_CODE)
                        }
                    }

                    path.startsWith("/record/room") -> { //回放间
                        val courseId: String? = schemeUrl.getQueryParameter("courseId")
                        val lessonId = schemeUrl.getQueryParameter("lessonId")
                        if (!courseId.isNullOrEmpty()) {
                            // Unlike the live branch, lessonId is sent as an Int here, with -1
                            // when it is missing or non-numeric.
                            ARouter.getInstance().build("/class/course/detail")
                                .withInt("courseId", courseId.toIntOrNull() ?: -1)
                                .withInt("lessonId", lessonId?.toIntOrNull() ?: -1)
                                .withBoolean("jump_to_main", jumpToMain)
                                .navigation(this, PUSH_CODE)
                        }
                    }

                    path.startsWith("/coupon/") -> { // 优惠券领取
                        val couponId = path.substring("/coupon/".length, path.length)
                        // Claims the coupon through the API, with the subscription bound to
                        // ON_DESTROY of this activity. Failure and success are reported only by a
                        // toast centred and offset 40dp down.
                        RetrofitManager.model.getMyDiscount(couponId)
                            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                            .filterApiError()
                            .subscribeBy(onError = {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, ConvertUtils.dp2px(40f)).show("领取失败")
                            }, onNext = {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, ConvertUtils.dp2px(40f)).show(getString(R.string.get_success))
                            })
                    }

                    path.startsWith("/miniProgram/") -> { // 小程序
                        // This is set before the empty-name check, but the empty case finishes and
                        // returns early. So the flag only reaches the final finish decision when a
                        // mini program is actually opened.
                        isOpenMiniProgram = true
                        val userName = path.substring("/miniProgram/".length, path.length)
                        val miniPath = schemeUrl.getQueryParameter("path") ?: ""
                        if (userName.isEmpty()) {
                            finish()
                            return
                        }
                        // The path query is URL-decoded before being passed with the name; an
                        // absent path becomes an empty string first.
                        UserService.get().openWxMiniProgram(userName, EncodeUtils.urlDecode(miniPath))
                    }

                    //证券
                    path.startsWith("/stock/detail") -> {
                        // stockType is 2 when stockId starts with BK, as in BK123, and 0
                        // otherwise, including for an empty id.
                        val stockId = schemeUrl.getQueryParameter("stockId") ?: ""
                        val stockName = schemeUrl.getQueryParameter("stockName") ?: ""
                        val toolKey = schemeUrl.getQueryParameter("toolKey") ?: ""
                        ARouter.getInstance().build("/stock/detail")
                            .withString("stockId", stockId)
                            .withString("stockName", stockName)
                            .withInt("stockType", if (stockId.startsWith("BK")) 2 else 0)
                            .withString("type", toolKey)
                            .withBoolean("jump_to_main", jumpToMain)
                            .navigation()
                    }

                    //工具
                    path.startsWith("/tools/") -> {
                        // The whole link is handed over, and ForwardTools strips the /tools/
                        // prefix itself.
                        ForwardTools.forwardTools(this, schemeUrl, jumpToMain)
                    }

                    //反馈
                    path.startsWith("/pages/feedback") -> {
                        // This branch must stay above the general /pages/ branch, which would
                        // otherwise catch /pages/feedback first.
                        val type = schemeUrl.getQueryParameter("type")
                        ARouter.getInstance().build("/me/feedback").withString("type", type).navigation()
                    }

                    path.startsWith("/pages/") -> { //小工具
                        // The registered handlers get the link first, so /pages/feeds opens news.
                        // Only if none claims it is the remainder, such as card for /pages/card,
                        // opened as a tool function.
                        if (!QmxSchemeManager.handlerScheme(this, schemeUrl)) {
                            val toolKey = path.substring("/pages/".length, path.length)
                            ToolService.openFunction(toolKey)
                        }
                    }

                    path.startsWith("/pzql/detail") -> { // 需先校验功能权限
                        // Without the SUBROTATION permission, a dialog is shown on another
                        // activity and this one finishes before any routing.
                        if (!checkPZQLPermission()) {
                            finish()
                            return
                        }
                        val messageId: String? = schemeUrl.getQueryParameter("messageId")
                        // Nothing opens when messageId is missing or empty, but the activity still
                        // finishes below.
                        if (!messageId.isNullOrEmpty()) {
                            ARouter.getInstance().build("/stock/zlql/pzlt").withString("messageId", messageId).navigation()
                        }
                    }

                    path.startsWith("/live-slice") -> { // 直播切片
                        val sliceId = schemeUrl.getQueryParameter("sliceId")
                        if (!sliceId.isNullOrEmpty()) {
                            LiveRouterImpl.toVideoReviewActivity(this, sliceId, !LivingActivity.isInTask())
                        }
                    }

                    else -> {
                        // 优先交给 QmxSchemeManager 处理
                        if (!QmxSchemeManager.handlerScheme(this, schemeUrl)) {
                            val action = schemeUrl.getQueryParameter("action")
                            // Entries in skipLoginPathSet are matched exactly, so /me/message
                            // passes without login but /me/message/1 does not.
                            if (skipLoginPathSet.contains(path) || User.isLogin()) {
                                // If MainActivity already exists, the router opens the link's own
                                // path directly. Otherwise the main screen is started carrying the
                                // link in scheme_uri along with the action.
                                if (ActivityManager.hasActivity(MainActivity::class.java)) {
                                    ARouter.getInstance().build(schemeUrl).withString("action", action).navigation(this)
                                } else {
                                    ARouter.getInstance().build("/app/main").withParcelable("scheme_uri", schemeUrl).withString("action", action).navigation(this)
                                }
                            } else {
                                // Logged-out users go to login with jump_to_main set to true and
                                // the link kept in scheme_uri.
                                ARouter.getInstance()
                                    .build("/user/login")
                                    .withBoolean("jump_to_main", true)
                                    .withParcelable("scheme_uri", schemeUrl)
                                    .navigation(this)
                            }
                        }
                    }
                }
            }
        }
        // Finishes in every case except an opened mini program with jump_to_main; the branches
        // that return early have already finished.
        if (!(isOpenMiniProgram && jumpToMain)) finish()
    }

    override fun onResume() {
        super.onResume()
        // This only fires after the activity has paused once, meaning the user has come back from
        // the mini program; it then opens the main screen.
        if (isOpenMiniProgram && jumpToMain && backToFront) {
            ARouter.getInstance().build("/app/main").navigation()
        }
    }

    override fun onPause() {
        super.onPause()
        backToFront = true
    }

    private fun Uri.isPdfUri() = toString().endsWith(".pdf")

    private fun Uri.isInternalUrl() = toString().startsWith(ConfigCenter.getString("base"))

    private fun checkPZQLPermission(): Boolean {
        // Holding SUBROTATION returns true with no dialog. Otherwise the dialog goes to the first
        // activity in NewActivityManager.allActivity that is not a SchemeFilterActivity.
        // return@run stops after that one, so at most one dialog shows, and none if no such
        // activity exists.
        if (ToolsPermissionHelper.hasPermission("SUBROTATION")) {
            return true
        }
        run {
            NewActivityManager.allActivity.forEach { activity ->
                if (activity !is SchemeFilterActivity) {
                    showNoPermissionAlertDialog(activity)
                    return@run
                }
            }
        }
        return false
    }

    private fun showNoPermissionAlertDialog(activity: Activity) {
        // The dialog is built non-cancelable. The positive button calls dialPrivatePhone, and both
        // buttons dismiss the dialog.
        AlertDialog.Builder(activity)
            .setTitle("暂无功能权限")
            .setMessage("您当前暂无该功能的使用权限，如需开通权限，您可联系服务专员办理")
            .setCancelable(false)
            .setMessageStyle(Gravity.START, 13f, R.color.gray)
            .setPositiveButton("联系服务专员") { di, _ ->
                LiveService.get().dialPrivatePhone()
                di.dismiss()
            }.setNegativeButton(activity.getString(R.string.i_known)) { di, _ ->
                di.dismiss()
            }.create().show()
    }
}
