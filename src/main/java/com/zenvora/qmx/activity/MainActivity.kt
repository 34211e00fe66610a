/*
 * Main host screen that forwards a push-notification deep link to scheme handling in onCreate,
 * then chains the startup popups in a fixed order: common config, risk notice (when not yet
 * agreed), update check, home popup ad, and finally the wait-sign order dialog. The flags
 * adHasShowToday, showWaitSignOrderDialog and mIsShowNativeHome are shared by these steps.
 * Together they hold back the sign dialog until the ad step has ended and the native home is
 * showing. Each dialog is kept in a field so onDestroy can dismiss it, and the network receiver is
 * registered and unregistered across the same lifecycle.
 */
package com.zenvora.qmx.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.orhanobut.hawk.Hawk
import com.dornevan.apn.NotificationManager
import com.dornevan.order.OrderRouterImpl
import com.dornevan.quote.QuoteRouterImpl
import com.norroro.stock.wxapi.EventBusFinishWX
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.tencent.smtt.sdk.QbSdk
import com.zenvora.appupdate.UpdateConfig
import com.zenvora.appupdate.UpdateService
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.initUM
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.NotificationTools
import com.zenvora.base.utils.time2Str
import com.zenvora.common.DataManager
import com.zenvora.common.model.RiskNoticePolicyDismissEvent
import com.zenvora.common.service.queryProtocal
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.dialog.WaitSignOrderDialog
import com.zenvora.qmx.dialog.AdDialog
import com.zenvora.qmx.dialog.RiskNoticePolicyDialog
import com.zenvora.qmx.scheme.SchemeManager
import com.zenvora.socket.internal.NetWorkStateReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMainActivityV2(), ActivityManager.ForegroundOrBackgroundListener {

    /**
     * Each dialog field is replaced when a new dialog is built and is dismissed in onDestroy if it
     * is still set.
     */
    private var mWaitSignOrderDialog: Dialog? = null
    private var mRiskNoticePolicyDialog: Dialog? = null
    private var mAdDialog: Dialog? = null
    private var mNotificationDialog: Dialog? = null
    private var bannerData: BannerData? = null

    private val mSchemeManager: SchemeManager by lazy { SchemeManager() }
    /**
     * Resolved by name on first use, which is inside getPortocalDetail.
     */
    private val id: String by lazy { DataManager.getProtocolIdByName("disclaimer-protocol") }
    /**
     * Set to true once the ad step ends, either when the ad is dismissed or when the banner list
     * is empty; it is not stored, so it starts false for each new activity.
     */
    private var adHasShowToday = false //今日是否已经有弹窗出现
    /**
     * Set from showNativeHome and cleared by showWaitSignDialog after one attempt, so switching
     * home again does not reopen the dialog.
     */
    private var mIsShowNativeHome = false    //是否是原生的mainFragment
    private var showWaitSignOrderDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both push flags must be true before the scheme is handled; the finish event in this
        // block is posted even when the uri is missing.
        if (intent.getBooleanExtra("From_GTReceive", false)) {
            // 来自个推的通知，需要两个字段，跳转到主界面，且启动scheme
            if (intent.getBooleanExtra("jump_to_main_GTReceive", false)) {
                val uri = intent.getParcelableExtra<Uri>("scheme_uri_GTReceive")
                if (uri != null) {
                    // 从个推跳转
                    val intent = Intent()
                    intent.putExtra("scheme_uri", uri)
                    intent.putExtra("jump_to_main", true)
                    mSchemeManager.handlerScheme(this, intent) {

                    }
                }
                EventBus.getDefault().post(EventBusFinishWX())
            }
        }
        // Paired with the unregister call in onDestroy.
        NetWorkStateReceiver.registerReceiver(this)
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super so no dialog window outlives the activity.
        mWaitSignOrderDialog?.dismiss()
        mRiskNoticePolicyDialog?.dismiss()
        mAdDialog?.dismiss()
        mNotificationDialog?.dismiss()
        super.onDestroy()
        NetWorkStateReceiver.unregisterReceiver(this)
    }

    /**
     * queryCommonConfig starts the popup chain through showDialog once the config arrives;
     * getConfig runs independently of that chain.
     */
    override fun loadData() {
        QuoteRouterImpl.loadMarketDict(this)
        queryCommonConfig()
        getConfig("marketing", "home")
        ActivityManager.registerForegroundOrBackgroundListener(this)
        NotificationManager.init(context)
        // isFirstTime records the current time when it returns true, so the permission dialog
        // appears at most once per calendar day.
        if (isFirstTime()) {
            mNotificationDialog = NotificationTools.checkAndShowPermissionDialog(this)
        }
    }

    override fun onLoginLoadData() {
        getWaitSignOrder()
    }

    private fun getWaitSignOrder() {
        // The result is stored even when the ad step has not ended yet; showAdDialog's dismiss
        // listener reads it later.
        OrderRouterImpl.checkHasWaitSignOrder(this) { res ->
            showWaitSignOrderDialog = res
            // Set when there is no popup ad or once the ad is dismissed; otherwise the sign dialog
            // waits for the ad to be dismissed.
            if (adHasShowToday) {
                showWaitSignDialog()
            }
        }
    }

    /**
     * A missing or false agreement flag routes to the risk notice unless CURRENT_DATE already
     * equals today's "MM-dd" string, in which case neither the notice nor the update check runs
     * from here.
     */
    private fun showDialog() {
        val agreeRiskProtocal = Hawk.get<Boolean>("agree_risk_protocal")
        if (agreeRiskProtocal == null || !agreeRiskProtocal) {
            val currentData = Hawk.get<String>(CURRENT_DATE) ?: ""
            val today = System.currentTimeMillis().time2Str("MM-dd")
            if (currentData != today) {
                getPortocalDetail()
            }
        } else {
            checkUpdate()
        }
        // SDK initialization runs on every path, whichever branch was taken above.
        onAgreeProtocal()
    }

    private fun showWaitSignDialog() {
        // Both the check result and a native home are required; the home flag is cleared before
        // the checks, so each home show gets a single attempt.
        if (showWaitSignOrderDialog && mIsShowNativeHome) {
            mIsShowNativeHome = false
            // 优先判断是否有合同签署的弹窗
            if (mWaitSignOrderDialog?.isShowing == true) {
                //弹窗已经显示
                return
            }
            // No window is added to an activity that is finishing or already destroyed.
            if (!isFinishing && !isDestroyed) {
                mWaitSignOrderDialog = WaitSignOrderDialog(this)
                mWaitSignOrderDialog?.show()
            }
        }
    }

    private fun onAgreeProtocal() {
        // 初始化友盟
        initUM(this)
        // 初始化QQ浏览器x5内核
        initX5()
    }

    private fun initX5() {
        // The TBS settings map is applied before the X5 environment is initialized.
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        val bundle = Bundle()
        bundle.putString("serial","4545454876")
        QbSdk.setUserID(this, bundle)
        //x5内核初始化接口
        QbSdk.initX5Environment(applicationContext, null)
    }

    /**
     * When another update query is already running, the ad query starts at once; otherwise it
     * starts from the update service's callback.
     */
    fun checkUpdate() {
        if (DataManager.apkIsChecking) {
            // 其他地方正在查询更新，则直接弹框
            queryActivities()
        } else {
            val updateConfig = UpdateConfig()
            updateConfig.activity = this
            UpdateService.queryFullUpdate(updateConfig) {
                queryActivities()
            }
        }
    }

    /**
     * Stores the first protocol entry in DataManager; dismissing the dialog continues the chain
     * with checkUpdate.
     */
    private fun getPortocalDetail(needShowDialog: Boolean = true) {
        queryProtocal(id) {
            DataManager.appRiskProtocal = first()
            if (needShowDialog) {
                if (!isFinishing && !isDestroyed) {
                    RiskNoticePolicyDialog(this@MainActivity).apply {
                        setOnDismissListener {
                            checkUpdate()
                        }
                        show()
                        mRiskNoticePolicyDialog = this
                    }
                }
            }
        }
    }

    private fun queryCommonConfig() {
        // The ON_DESTROY binding stops the callback from reaching a destroyed activity.
        RetrofitManager.model.getCommonConfig()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                DataManager.commonConfig = it.optJSONObject("info")
                // Popups start only after commonConfig has been stored.
                showDialog()
            }
    }

    // 获取配置接口
    private fun getConfig(alise: String, part: String) {
        RetrofitManager.model.getConfigs(alise, part)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
                // When "info" is absent, json is null and both URLs passed to setSlideViewData are
                // null; a missing key inside it yields an empty string from optString.
                val json = it.optJSONObject("info")
                DataManager.marketing = json
                val imageUrl = json?.optString("slideIconImageUrl")
                val iconUrl = json?.optString("slideIconMarketUrl")
                setSlideViewData(imageUrl, iconUrl)

            }
    }

    /**
     * Fired when the risk notice is dismissed; if bannerData has not loaded yet, showAdDialog
     * shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRiskNoticeDismiss(event: RiskNoticePolicyDismissEvent) {
        showAdDialog()
    }

    private fun queryActivities(needShowDialog: Boolean = true) {
        // A non-empty list keeps only its first item, stores today's date under CURRENT_DATE_AD
        // and shows the ad. An empty list ends the ad step at once and re-runs the wait-sign check
        // so the sign dialog can still appear.
        RetrofitManager.model.getBanner("app_home_popup_ad")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                if (resp.info.list.isNotEmpty()) {
                    bannerData = resp.info.list.first()
                    if (needShowDialog) {
                        Hawk.put(CURRENT_DATE_AD, System.currentTimeMillis().time2Str("MM-dd"))
                        showAdDialog()
                    }
                } else {
                    adHasShowToday = true
                    getWaitSignOrder()
                }
            }
    }

    private fun showAdDialog() {
        val data = bannerData
        if (data != null) {
            if (!isFinishing && !isDestroyed) {
                mAdDialog = AdDialog(this, data).apply {
                    // Ending the ad step here is what allows the pending sign dialog to show.
                    setOnDismissListener {
                        adHasShowToday = true
                        if (showWaitSignOrderDialog) {
                            showWaitSignDialog()
                        }
                    }
                }
                mAdDialog?.show()
            }
        }
    }

    override fun onBackPressed() {
        // A full-screen video consumes the first back press and leaves the activity open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun foregroundToBackground() {
    }

    override fun backgroundToForeground() {
    }

    /**
     * Records the home type and tries the sign dialog, which also needs the check result to be
     * true.
     */
    override fun showNativeHome(showNativeHome: Boolean) {
        mIsShowNativeHome = showNativeHome
        showWaitSignDialog()
    }

    //判断今天是否首次提示
    private fun isFirstTime(): Boolean {
        val thisTimeMills = System.currentTimeMillis()
        // A missing entry defaults to -1L, which is never the same day as now, so the first call
        // returns true and stores the current time; a second call on the same day returns false.
        val lastTimeMills = Hawk.get("NotifyTipsTime", -1L)
        if (!DateTools.isSameDay(
                thisTimeMills,
                lastTimeMills
            )
        ) {
            Hawk.put("NotifyTipsTime", thisTimeMills)
            return true
        }
        return false
    }
}
