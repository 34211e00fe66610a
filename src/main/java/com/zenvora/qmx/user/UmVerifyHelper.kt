/*
 * Drives one-tap phone login through the UMVerify SDK, and opens PhoneLoginActivity when the SDK
 * cannot be used. init creates the SDK instance with mCheckListener, and that listener's failure
 * clears sdkAvailable. init must run before auth: every SDK call in auth is null-safe and does
 * nothing until init has set mPhoneNumberAuthHelper. After auth shows the auth page and a token
 * arrives, getVerifyToken performs the server one-key login and getUserInfo stores the user and
 * leaves the page, while a WECHAT_REQUIRED reply opens BindWxActivity instead. traceParams is
 * shared state: auth overwrites it, and it is forwarded to PhoneLoginActivity and parsed into the
 * trace map of the login request.
 */
package com.zenvora.qmx.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dornevan.SplashFlag
import com.dornevan.json.toMap
import com.dornevan.router.Router
import com.dornevan.toast.QMXBigToast
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.toMillisecond
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.PhoneOneKeyCredentialData
import com.zenvora.http.bean.PhoneOneKeyLogin
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.subscribeResp
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * traceParams is read as a JSON object string by getVerifyToken; anything that fails to parse is
 * sent as an empty trace map rather than failing the login.
 */
class UmVerifyHelper(val context: Context, var traceParams: String) {
    /**
     * init reads the context only through this reference and does nothing, leaving isInit false,
     * when it has been cleared.
     */
    private val contextWeak = WeakReference(context)
    private var isInit = false
    private var mUIConfig: CustomUIConfig? = null
    private var mPhoneNumberAuthHelper: UMVerifyHelper? = null
    /**
     * Starts true and is only ever set to false, by mCheckListener's failure callback; once false,
     * every later auth skips the SDK and goes straight to showPhoneFailUI.
     */
    private var sdkAvailable = true
    /**
     * Registered through getInstance in init before checkEnvAvailable is called; a success with
     * the code below only triggers page acceleration.
     */
    private val mCheckListener: UMTokenResultListener by lazy {
        object : UMTokenResultListener {
            override fun onTokenSuccess(result: String?) {
                try {
                    val tokenRet = UMTokenRet.fromJson(result)
                    // Only this exact code triggers acceleration; every other success code is
                    // ignored.
                    if ("600024" == tokenRet.code) {
                        accelerateLoginPage(2000)
                    }
                } catch (e: Exception) {
                    // A result that cannot be parsed is logged and otherwise ignored, so
                    // sdkAvailable stays unchanged.
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(result: String?) {
                sdkAvailable = false
            }
        }
    }

    /**
     * Installed as the auth listener on each auth call; it either starts the server login or
     * decides whether to fall back to PhoneLoginActivity.
     */
    private val mTokenResultListener: UMTokenResultListener by lazy {
        object : UMTokenResultListener {
            override fun onTokenSuccess(s: String?) {
                try {
                    val tokenRet = UMTokenRet.fromJson(s)
                    // Only this code starts the server login; the UI config is released once the
                    // request has been subscribed, without waiting for the response.
                    if ("600000" == tokenRet.code) {
                        getVerifyToken(tokenRet.token)
                        mUIConfig?.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * Outcomes: an unparseable or null result quits the page with no fallback, 700001
             * opens the fallback and leaves the page open, 700000 quits with no fallback, and any
             * other code quits and opens the fallback.
             */
            override fun onTokenFailed(s: String?) {
                val tokenRet: UMTokenRet?
                try {
                    tokenRet = UMTokenRet.fromJson(s)
                } catch (e: Exception) {
                    mPhoneNumberAuthHelper?.quitLoginPage()
                    mUIConfig?.release()
                    return
                }
                if (tokenRet == null) {
                    mPhoneNumberAuthHelper?.quitLoginPage()
                    mUIConfig?.release()
                    return
                }
                // Returns before quitLoginPage and release, so the auth page and UI config stay
                // alive under PhoneLoginActivity.
                if ("700001" == tokenRet.code) {
                    showPhoneFailUI(traceParams.toString())
                    return
                }
                mPhoneNumberAuthHelper?.quitLoginPage()
                if ("700000" != tokenRet.code) {
                    showPhoneFailUI(traceParams.toString())
                }
                mUIConfig?.release()
            }
        }
    }

    /**
     * Has no effect after the first successful run; isInit is set only inside run, so a call made
     * after the context was cleared can be retried later.
     */
    fun init() {
        if (isInit) {
            return
        }
        contextWeak.get()?.run {
            isInit = true
            mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(this, mCheckListener)
            mUIConfig = CustomUIConfig(this, mPhoneNumberAuthHelper!!)
            mPhoneNumberAuthHelper?.checkEnvAvailable(2)
            mPhoneNumberAuthHelper?.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO")
        }
    }


    /**
     * The context parameter is the one passed to getLoginToken, not the constructor's. Releasing
     * the UI config and quitting any open page first lets repeated calls start from a clean auth
     * page.
     */
    fun auth(context: Context, traceParams: String){
        this.traceParams = traceParams
        release()
        mPhoneNumberAuthHelper?.quitLoginPage()
        if (sdkAvailable) {
            mUIConfig?.configAuthPage()
            mPhoneNumberAuthHelper?.setAuthListener(mTokenResultListener)
            mPhoneNumberAuthHelper?.getLoginToken(context, 2000)
            // The page is quit only when PhoneLoginActivity or BindWxActivity, started with these
            // request codes, returns RESULT_OK; a cancelled result leaves the auth page open.
            mPhoneNumberAuthHelper?.setActivityResultListener { requestCode, resultCode, _ ->
                if ((requestCode == PHONE_LOGIN_CODE || requestCode == WX_LOGIN_CODE) && resultCode == Activity.RESULT_OK) {
                    mPhoneNumberAuthHelper?.quitLoginPage()
                }
            }
        } else {
            showPhoneFailUI(traceParams)
        }
    }
    /**
     * 加速拉起授权页
     *
     * @param timeout 超时时间
     */
    private fun accelerateLoginPage(timeout: Int) {
        // Both result callbacks are empty, so acceleration success or failure changes no state
        // here.
        mPhoneNumberAuthHelper?.accelerateLoginPage(timeout, object : UMPreLoginResultListener {
            override fun onTokenSuccess(s: String) {}
            override fun onTokenFailed(s: String, s1: String) {}
        })
    }

    fun release() {
        mUIConfig?.release()
    }

    /**
     * Request codes used by showPhoneFailUI and the BindWxActivity launch, and matched by the
     * activity result listener set in auth.
     */
    companion object {
        const val PHONE_LOGIN_CODE = 100 // 手机号登录
        const val WX_LOGIN_CODE = 101 // 微信登录
    }


    /**
     * Does nothing when ActivityManager reports no top activity; otherwise it starts
     * PhoneLoginActivity for a result so that the listener set in auth can see it return.
     */
    fun showPhoneFailUI(traceParams: String){
        ActivityManager.getTopActivity()?.let {
            val intent = Intent(it, PhoneLoginActivity::class.java)
            intent.putExtra("TRACE_PARAMS", traceParams)
            it.startActivityForResult(intent, PHONE_LOGIN_CODE)
        }
    }

    /**
     * Sends the SDK token with the app key credential and the parsed trace map to
     * phoneOneKeyLogin, then branches on the response code.
     */
    private fun getVerifyToken(token: String) {
        val param = PhoneOneKeyCredentialData("YOUR_UMENG_APP_KEY", token)
        // A traceParams value that is plain text instead of a JSON object yields an empty map.
        val paramMap = try {
            JSONObject(traceParams).toMap()
        } catch (e: Exception) {
            emptyMap<String, Any>()
        }
        RetrofitManager.model.phoneOneKeyLogin(
            PhoneOneKeyLogin(
                credential = param,
                trace = paramMap
            )
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy({
                // On error the user sees a toast and the loading indicator is hidden, but the auth
                // page stays open so the user can try again.
                ActivityManager.getTopActivity()?.let { activity ->
                    QMXBigToast.showFailureToast(activity, "登录失败，请稍候再试")
                }
                mPhoneNumberAuthHelper?.hideLoginLoading()
            }, onNext = { resp ->
                if (resp.info.code == "WECHAT_REQUIRED") {
                    mPhoneNumberAuthHelper?.hideLoginLoading()
                    val phoneToken = resp.info.data.phoneToken
                    ActivityManager.getTopActivity()?.let {
                        val intent = Intent(it, BindWxActivity::class.java)
                        intent.putExtra("phoneToken", phoneToken)
                        it.startActivityForResult(intent, WX_LOGIN_CODE)
                    }
                } else {
                    // A missing token becomes an empty string and login still proceeds; the expiry
                    // is an absolute epoch-millisecond deadline, now plus ttl converted by
                    // toMillisecond.
                    var token = resp.info.token ?: ""
                    val experiateTime =
                        System.currentTimeMillis() + resp.info.ttl.toMillisecond()
                    // Set before getUserInfo is requested, so the new token is already in place
                    // for that call.
                    RetrofitManager.token = token
                    getUserInfo(token, experiateTime)
                }
            })
    }

    /**
     * Stamps the login token and expiry onto the fetched user, then stores the token before
     * onLogin, so both are saved before any login handling runs.
     */
    private fun getUserInfo(userToken: String, experiateTime: Long) {
        RetrofitManager.model.getUserInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeResp({ user ->
                user.token = userToken
                user.experiateTime = experiateTime
                UserService.get().saveToken(userToken)
                UserService.get().onLogin(user)
                // With no top activity the auth page is only quit; with one, getUserInfoSuccessful
                // quits it as well and the IM login also runs.
                ActivityManager.getTopActivity()?.let {
                    // The cast yields null when the top activity is not a LifecycleOwner, and that
                    // null is passed on to firstToMain.
                    getUserInfoSuccessful(it as? LifecycleOwner)
                    imLogin(it)
                } ?: mPhoneNumberAuthHelper?.quitLoginPage()

            }, onError = {
                ActivityManager.getTopActivity()?.let { activity ->
                    QMXBigToast.showFailureToast(activity, "登录失败，请稍候再试")
                }
                mPhoneNumberAuthHelper?.hideLoginLoading()
            })
    }

    private fun imLogin(activity: Context) {
        Router.imRouter?.login(activity)
    }

    private fun getUserInfoSuccessful(topActivity: LifecycleOwner?) {
        // Navigates to the main screen only when SplashFlag reports that it has not started yet;
        // the page is quit in both cases.
        if (!SplashFlag.mainActivityIsStart) {
            Router.newSplashRouter?.firstToMain(topActivity)
        }
        mPhoneNumberAuthHelper?.quitLoginPage()
    }
}
