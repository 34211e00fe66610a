/*
 * Implements UserService by caching the logged-in User in mUser, backed by Hawk under
 * sp_user_info, with the login token stored separately under sp_user_token. init restores the
 * session once: an absent or expired user triggers onLogout, otherwise the profile is refetched
 * and passed through onLogin. onLogin and onLogout are the two state transitions; each updates
 * DataManager.currentUser and posts an EventBus event, and logout also clears the Hawk entries and
 * RetrofitManager.token. WeChat features share one lazily registered IWXAPI, and the permission
 * flags read the cached user's permissions list, giving false when no user is stored.
 */
package com.zenvora.qmx.user

import android.content.Context
import android.os.Build
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.hawk.Hawk
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.base.utils.toMillisecond
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.service.StockService
import com.zenvora.common.tools.ToolsDialogHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.LiveService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BindingGetuiReq
import com.zenvora.http.bean.SalesLink
import com.zenvora.http.bean.User
import com.zenvora.http.bean.WxCredentialData
import com.zenvora.http.bean.WxLogin
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import org.greenrobot.eventbus.EventBus

/**
 * Same values as the literal Hawk keys used by user, saveUser, token, userId and onLogout.
 */
const val SP_USER_INFO = "sp_user_info"
const val SP_USER_TOKEN = "sp_user_token"

class UserServiceImpl : UserService {

    companion object {
        const val TAG = "User info: "

        /**
         * Built on first use from the weichat_appid config value and registered immediately, so
         * every WeChat request in this class goes through one registered instance.
         */
        val wechatApi: IWXAPI by lazy {
            val wechatId = ConfigCenter.getString("weichat_appid")
            WXAPIFactory.createWXAPI(ActivityManager.getApplicationContext(), wechatId, true).apply {
                registerApp(wechatId)
            }
        }
    }

    private var mUser: User? = null
    private var hasInit = false

    /**
     * Runs once per instance; the context argument is not used.
     */
    override fun init(context: Context?) {
        if (hasInit) return
        hasInit = true

        val user = this.user;
        if (user == null || user.isExperiate) {
            onLogout()
        } else {
            // Passing true routes the fresh profile through onLogin, so startup repeats push
            // binding, favourite-stock loading and the LoginEvent post.
            refreshUerInfo(true)
        }
    }

    /**
     * The user is saved and published to DataManager before any follow-up work, and LoginEvent is
     * posted last, after every other step has run.
     */
    override fun onLogin(user: User) {
        saveUser(user)
        bindGetui()
        DataManager.currentUser = user

        BuryService.bury("app_login")
        StockService.getFavorStock(true)
        ToolsPermissionHelper.onLoginStateChange()
        EventBus.getDefault().post(LoginEvent())
    }

    private fun bindGetui() {
        val req = BindingGetuiReq()
        req.clientId = Hawk.get("client_id")
        req.imei = RetrofitManager.deviceId
        req.deviceSystemVersion =  Build.VERSION.RELEASE //android版本
        req.appVersion = AppUtils.getAppVersionName()
        // Fire-and-forget: no handlers are given, so the bind result is ignored.
        RetrofitManager.model.bindGeTui(req).subscribeBy()
    }

    override fun onLogout() {
        // Sends an empty string when no client id has been stored.
        RetrofitManager.model.unbindGeTui(Hawk.get("client_id") ?: "").subscribeBy()
        Hawk.delete("sp_user_info")
        Hawk.delete("sp_user_token")
        mUser = null
        DataManager.currentUser = null
        RetrofitManager.token = ""
        EventBus.getDefault().post(LogoutEvent())
    }

    /**
     * This check has side effects: reading user may load it from Hawk, and an expired user
     * triggers a full onLogout before false is returned.
     */
    override fun isLogin(): Boolean {
        user?.apply {
            if (this.isExperiate) {
                onLogout()
                return false
            }
        }
        return user != null
    }

    /**
     * Loads from Hawk into mUser on first access; after that Hawk is not read again until onLogout
     * clears mUser.
     */
    override val user: User? get() {
        val user = mUser ?: Hawk.get<User>("sp_user_info")
        if (mUser == null && user != null) {
            mUser = user
        }
        return user
    }

    /**
     * A null user is ignored rather than clearing the stored one.
     */
    override fun saveUser(user: User?) {
        user ?: return
        mUser = user
        Hawk.put("sp_user_info", user)
    }

    override fun saveToken(token: String?) {
        token ?: return
        Hawk.put("sp_user_token", token)
    }

    /**
     * Read from Hawk on every access rather than cached.
     */
    override val token: String? get() {
        return Hawk.get<String>("sp_user_token")
    }

    override fun isIdentify(): Boolean {
        return user?.authentication ?: false
    }

    /**
     * False when there is no user or riskLevel is null or empty.
     */
    override fun hasRiskTest(): Boolean {
        return user?.riskLevel?.let {
            it.isNotEmpty()
        } ?: false
    }

    override fun isJoinClass(): Boolean {
        return user?.groupIds?.let {
            it.isNotEmpty()
        } ?: false
    }

    override fun openWeiChatAuth() {
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "zznc_wechat"
        }
        wechatApi.sendReq(req)
    }

    /**
     * Three chained requests: exchange the WeChat auth code for a JWT, log in with that JWT plus
     * phoneToken, then fetch the profile using the new token.
     */
    override fun weiChatLogin(code: String, phoneToken: String) {
        var userToken = ""
        var expirateTime = 0L
        // Captured before the chain so the error handler can undo the token set partway through.
        val previousToken = RetrofitManager.token

        RetrofitManager.model.getWxToken(code)
                .flatMap {
                    val wxJwt = it.info.jwt ?: ""
                    RetrofitManager.model.wxLogin(WxLogin(WxCredentialData(wxJwt, phoneToken)))
                }
                .flatMap {
                    userToken = it.info.token ?: ""
                    expirateTime = System.currentTimeMillis() + it.info.ttl.toMillisecond()
                    RetrofitManager.token = userToken
                    RetrofitManager.model.getUserInfo()
                }
                .subscribeResp({
                    //去保存数据
                    it.token = userToken
                    it.experiateTime = expirateTime
                    // The token is stored before onLogin posts LoginEvent. A failure anywhere in
                    // the chain restores the previous token, shows a toast, and nothing is saved.
                    UserService.get().saveToken(userToken)
                    UserService.get().onLogin(it)
                }, {
                    RetrofitManager.token = previousToken
                    ToastUtils.showLong("登录失败，请重试")
                })
    }

    /**
     * Splits the link URL on '?': the mini-program id is the text from "gh_" to the end of the
     * first part, and the path is the URL-decoded text after the first '=' of the last part. For
     * example, "id/gh_abc?path=pages%2Findex" gives "gh_abc" and "pages/index".
     */
    override fun openWxMiniProgram(salesLink: SalesLink?) {
        (salesLink ?: user?.salesLink)?.let {
            val list = it.url?.split("?")
            val userName = list?.first() ?: ""
            val path = list?.last() ?: ""
            openWxMiniProgram(userName.substring(userName.indexOf("gh_"), userName.length),
                    EncodeUtils.urlDecode(path.substring(path.indexOf("=") + 1, path.length)))
        }
    }

    /**
     * When WeChat is not installed, the user gets a toast and no request is sent; otherwise the
     * release build of the mini program is opened.
     */
    override fun openWxMiniProgram(miniProgramId: String, path: String) {
        if (!wechatApi.isWXAppInstalled) {
            ToastUtils.showLong("您还没有安装微信")
            return
        }

        WXLaunchMiniProgram.Req().apply {
            userName = miniProgramId
            this.path = path
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            wechatApi.sendReq(this)
        }
    }

    /**
     * On WeChat versions below the threshold this is a silent no-op.
     */
    override fun weichatService(corpId: String?, url: String?) {
        val supportApi = wechatApi.wxAppSupportAPI;
        // minimum WeChat API level that supports opening customer service chat
        if (supportApi >= 671090490) {
            WXOpenCustomerServiceChat.Req().apply {
                this.corpId = corpId
                this.url = url
                wechatApi.sendReq(this)
            }
        }
    }

    override fun isBindPhone(): Boolean {
        return user?.phone?.let {
            it.isNotEmpty()
        } ?: false
    }

    override fun isBindWeChat(): Boolean {
        return user?.wechat3rdAccount?.let {
            it.isNotEmpty()
        } ?: false
    }

    override fun isOpenFiveStar(): Boolean {
        return user?.stockPools?.let {
            it.isEmpty()
        } ?: false
    }

    /**
     * True only when one of the user's portfolios has the id configured as thirtyPortfolioId; no
     * user, no portfolios or no match all give false.
     */
    override fun isOpenPrivate30(): Boolean {
        user?.portfolios?.let {
            if (it.isEmpty()) return false

            val privateId = DataManager.portfolilIdConfig?.optInt("thirtyPortfolioId")

            for (portfolioss in it) {
                if (portfolioss.portfolioId == privateId)
                    return true
            }
        }
        return false
    }

    override fun getPrivate30Id(): Int {
        // Returns -1 when no portfolio id config is loaded.
        return DataManager.portfolilIdConfig?.optInt("thirtyPortfolioId") ?: -1
    }

    override fun isOpenPrivate300(): Boolean {
        user?.portfolios?.let {
            if (it.isEmpty()) return false

            val privateId = DataManager.portfolilIdConfig?.optInt("threeHundredPortfolioId")

            for (portfolioss in it) {
                if (portfolioss.portfolioId == privateId)
                    return true
            }
        }
        return false
    }

    override fun getPrivate300Id(): Int {
        return DataManager.portfolilIdConfig?.optInt("threeHundredPortfolioId") ?: -1
    }

    override fun isJJBPLUS(): Boolean {
        return user?.permissions?.contains("JJBPLUS") ?: false
    }

    override fun isVip(): Boolean {
        return user?.permissions?.contains("JJBVIP") ?: false
    }

    override fun isQLVip(): Boolean {
        return user?.permissions?.contains("QLVIP") ?: false
    }

    override fun isZYVip(): Boolean {
        return user?.permissions?.contains("ZYBVIP") ?: false
    }

    override fun isUSBKEYAPP(): Boolean {
        return user?.permissions?.contains("USB-KEY-APP") ?: false
    }

    override fun isQIANGLONG(): Boolean {
        return user?.permissions?.contains("QIANGLONG") ?: false
    }

    override fun isStandard(): Boolean {
        return user?.permissions?.contains("QLVIP") ?: false
    }

    override fun isQLBETA(): Boolean {
        return user?.permissions?.contains("QLBETA") ?: false
    }

    override fun isQLPLUS(): Boolean {
        return user?.permissions?.contains("QLPLUS") ?: false
    }

    override fun isZHULI(): Boolean {
        return user?.permissions?.contains("ZHULI") ?: false
    }

    /**
     * True when the user or its salesLink is absent, which makes contactAssisant show the
     * phone-service dialog instead of opening a mini program.
     */
    override fun isAddWxContact(): Boolean {
        return user?.salesLink == null
    }

    /**
     * The dialog callback dials the private phone line and then dismisses itself; otherwise the
     * user's own salesLink mini program is opened.
     */
    override fun contactAssisant() {
        BuryService.bury("app_contact_assisant")
        if (isAddWxContact()) {
            ToolsDialogHelper.showOpenServiceDialog {
                LiveService.get().dialPrivatePhone()
                it.dismiss()
            }
        } else {
            openWxMiniProgram(null)
        }
    }

    /**
     * The server profile keeps the locally stored experiateTime, or 0 when there is none. Request
     * errors are swallowed, so the cached user is simply left unchanged.
     */
    override fun refreshUerInfo(needNotice: Boolean) {
        RetrofitManager.model.getUserInfo()
            .filterApiError()
            .subscribeBy(onNext = {
                val user = it.info
                user.experiateTime = this.user?.experiateTime ?: 0L
                it.info.apply {
                    if (needNotice) {
                        onLogin(this)
                    } else {
                        saveUser(this)
                        DataManager.currentUser = this
                    }
                }
            }, onError = {

            })
    }

    /**
     * Falls back to scanning installed packages for WeChat's package name; any exception thrown by
     * that scan gives false.
     */
    override fun isWechatAvilible(): Boolean {
        if (wechatApi.isWXAppInstalled) return true
        return try {
            ActivityManager.getApplicationContext()?.packageManager
                ?.getInstalledPackages(0)
                ?.any { it.packageName == "com.tencent.mm" }
                ?: false
        } catch (thr: Throwable) {
            false
        }
    }

    /**
     * Reads DataManager.currentUser first, then Hawk, and does not go through mUser or fill any
     * cache.
     */
    override val userId: String? get() {
        var user = DataManager.currentUser
        if (user == null && Hawk.contains("sp_user_info")) {
            user = Hawk.get("sp_user_info")
        }
        return user?.userId
    }
    override val userIdOrEmpty: String get() {
        return userId ?: ""
    }

    override fun gotoLogin() {
        ARouter.getInstance().build("/user/login").navigation()
    }

    /**
     * Falls back to "guest" when there is no user or no userLevel.
     */
    override fun getUserLevel(): String {
        return user?.userLevel ?: "guest"
    }
}
