/*
 * Shows a trial or marketing web page for a tool or product in a WebView, with a bottom button bar
 * taken from scene data, from the tool's trial configuration or from a product. onCreate reads the
 * route arguments, loads the page and wires the buttons. Button clicks go through doByType, which
 * dials customer service, opens purchase, or claims the tool through openTool. setToolId stores
 * newToolId and isServicePacket while the buttons are wired, and onUserPermissionUpdate later uses
 * them to decide whether the page closes or jumps to the tool.
 */
package com.zenvora.profile.activity

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PhoneUtils
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.addYuanSymbol
import com.zenvora.base.utils.modifyPhone
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.toYuan
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.model.ClassPermissionChangeEvent
import com.zenvora.common.model.ToolPermissionChangeEvent
import com.zenvora.common.tools.ToolsDialogHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BuryMarketingBuyBtn
import com.zenvora.http.bean.MarketSceneData
import com.zenvora.http.bean.ToolBury
import com.zenvora.http.bean.ToolButtons
import com.zenvora.profile.R
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.zenvora.http.bean.User
import kotlinx.android.synthetic.main.activity_product_try.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductTryActivity : BaseActivity() {

    //立即关闭页面，完成授权不开启工具页面
    @JvmField
    @Autowired
    var immediatelyFinish: Boolean = false

    //是否增值服务
    private var isServicePacket: Boolean = false

    //工具Id
    @JvmField
    @Autowired
    var toolId: String = ""

    //商品ID
    @JvmField
    @Autowired
    var productId: String = ""

    //页面地址
    @JvmField
    @Autowired
    var url: String = ""

    //外层场景key
    @JvmField
    @Autowired
    var scene: String = ""

    //场景数据
    @JvmField
    @Autowired
    var data: String = ""

    private val gson by lazy { Gson() }

    /**
     * Authority id of the tool to claim. It starts as the tool's trial authority and can be
     * overwritten by a "contact-sales" button, and openTool and onUserPermissionUpdate both read
     * it.
     */
    private var newToolId = ""

    //页面标题
    private var mTitle = ""

    //客服电话
    private var phone = ""

    /**
     * The page URL last loaded, which is reported with purchase clicks; getProductDetail replaces
     * it when its response arrives.
     */
    private var mLoadUrl = ""

    companion object {
        /**
         * Any authority id containing "@" counts as a service packet, so "a@b" sets
         * isServicePacket to true.
         */
        const val SPLIIE_SYMBOL = "@"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_try)
        EventBus.getDefault().register(this)
        // Must run before toolId, url, scene, data or productId are read below, because injection
        // fills these fields from the intent extras.
        ARouter.getInstance().inject(this)

        title_view.setOnBackClickListener {
            onBackPressed()
        }

        //工具详情
        val toolDetail = ToolsPermissionHelper.getTool(toolId)

        // Uses the page's own title when it has one, otherwise the tool name, otherwise an empty
        // string.
        web.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                mTitle = title ?: toolDetail?.toolName ?: ""
                title_view.setTitle(mTitle)
            }
        })

        getCustomerServiceInfo()

        //加载页面地址
        if (url.isNotEmpty()) {
            // An explicit url takes priority over the tool's appMarketingUrl; if neither exists,
            // an empty string is loaded.
            mLoadUrl = url
            web.loadUrl(url)
        } else {
            mLoadUrl = toolDetail?.appMarketingUrl?.toString() ?: ""
            web.loadUrl(mLoadUrl)
        }

        //根据场景，更新底部按钮
        fl_bottom.setGoneOrVisible(scene.isEmpty())
        // Only scene "bottom-buttons" parses data as MarketSceneData JSON; for any other non-empty
        // scene the bar stays visible but unconfigured here.
        if (scene.isNotEmpty() && scene == "bottom-buttons") {
            data?.let { data ->
                val marketSceneData = gson.fromJson(data, MarketSceneData::class.java)
                setBottomButton(marketSceneData.buttons)
            }
        }

        //使用工具试用配置的底部按钮
        toolDetail?.let {
            // Runs after the scene buttons, so when the tool is found its trial buttons replace
            // them, and a tool with no trial buttons hides the bar.
            newToolId = it.trial?.authority ?: ""
            setBottomButton(it.trial?.buttons)
        }

        //使用商品底部按钮
        if (productId.isNotEmpty()) {
            //底部按钮组商品
            fl_bottom.show()
            // Runs asynchronously: when the response arrives it reloads the WebView with the
            // product's page and puts the price on btn_start.
            getProductDetail()

            // Replaces any listener set by setBottomButton, so with a productId btn_start always
            // opens purchase for this product.
            btn_start.setOnClickListener {
                BuryService.bury(
                    "tool_purchase",
                    ToolBury(mTitle, btn_start.text.toString())
                )
                ARouter.getInstance().build("/me/purchase").withString("productId", productId)
                    .navigation()
            }
        }
    }

    override fun onBackPressed() {
        // Every back press reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        web.destroy()
    }

    //权限变化回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClassPermissionChange(event: ClassPermissionChangeEvent) {
        finish()
    }

    //权限变化回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPermissionUpdate(event: ToolPermissionChangeEvent) {
        // Checks run in order: immediatelyFinish or a service packet closes the page, then
        // indicator tools close the page. Otherwise, if the user now owns newToolId, the page
        // navigates to the tool's shortcut with "data" set to its opened state and finishes on
        // arrival. If the user does not own the tool, the page stays open.
        val tool = ToolsPermissionHelper.getTool(newToolId)
        if (immediatelyFinish || isServicePacket) {
            finish()
            return
        }

        // 指标类工具不打开
        if (tool?.typeName?.contains("指标") == true) {
            finish()
            return
        }

        if (ToolsPermissionHelper.userHasTools(newToolId)) {
            tool?.let {
                ARouter.getInstance().build(it.getShortCutPath())
                    .withBoolean("data", it.toolIsOpened())
                    .navigation(
                        this,
                        object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                finish()
                            }
                        })
            }
        }
    }

    private fun setBottomButton(buttons: List<ToolButtons>?) {
        // A null or empty list hides the whole bar.
        if (buttons.isNullOrEmpty()) {
            fl_bottom.setGone()
            return
        }

        fl_bottom.setVisible()
        // Only the first two buttons are used: index 0 goes to btn_start and index 1 goes to
        // btn_end.
        buttons!!.first().let { button ->
            btn_start.setText(button.label)
            btn_start.setOnClickListener {
                doByType(button)
            }

            // When both buttons are "contact-sales", the second call runs later and its authority
            // wins.
            if (button.type == "contact-sales") {
                setToolId(button)
            }
        }

        // btn_end is only ever shown here and is never hidden again, so a later call with one
        // button leaves it visible.
        if (buttons.size > 1) {
            btn_end.show()
            buttons[1].let { button ->
                btn_end.setText(button.label)
                btn_end.setOnClickListener {
                    doByType(button)
                }

                if (button.type == "contact-sales") {
                    setToolId(button)
                }
            }
        }
    }

    private fun setToolId(button: ToolButtons) {
        // Keeps the previous id when the button carries no authority, then recomputes
        // isServicePacket from the result.
        newToolId = button.data?.authority ?: newToolId
        isServicePacket = newToolId.contains(SPLIIE_SYMBOL)
    }

    /**
     * @description 底部点击按钮
     */
    private fun doByType(toolButton: ToolButtons) {
        // A guest is sent to login, and nothing is tracked or executed for that click.
        if (!User.isLogin) {
            ARouter.getInstance().build("/user/login").navigation()
            return
        }

        //埋点
        BuryService.bury(
            "tool_button_click",
            ToolBury(mTitle, toolButton.label)
        )

        // Button types other than these three do nothing.
        when (toolButton.type) {
            //咨询客服
            "call-sales" -> {
                dialPhone()
            }

            //购买商品
            "buy" -> {
                // This local value shadows the productId field and becomes an empty string when
                // the button has no product.
                val productId = toolButton.data?.productId?.toString() ?: ""
                BuryService.bury(
                    "marketing-buy-btn", BuryMarketingBuyBtn(
                        mLoadUrl,
                        productId
                    )
                )
                ARouter.getInstance().build("/me/purchase").withString("productId", productId)
                    .navigation()
            }

            //领取工具
            "contact-sales" -> {
                openTool()
            }
        }
    }

    /**
     * @description 获取客服信息
     */
    private fun getCustomerServiceInfo() {
        // phone stays empty until this response arrives; dialPhone covers that gap with the
        // fallback number.
        RetrofitManager.model.getCostomerInfo("private")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { response ->
                phone = response.info.phone?.modifyPhone() ?: ""
            }
    }

    /**
     * @description 领取工具
     */
    private fun openTool() {
        // A request error and any unrecognised code show the same failure toast, and a null code
        // also falls to else.
        RetrofitManager.model.getFreeProduct(newToolId)
            .filterApiError()
            .subscribeBy(onError = {
                showLongToast("领取失败，请稍后再试！")
            }) { response ->
                //SUCCESS、ACCEPTED、SALES_REQUIRED 分别处理，其余提示领取失败
                when (response.info.code ?: "") {
                    // 提示未领取到要添加小助理微信
                    "SALES_REQUIRED" -> {
                        UserService.get().openWxMiniProgram(
                            response.info.data?.salesLink
                        )
                    }

                    // 已经领取过此工具
                    "ACCEPTED" -> {
                        ToolsDialogHelper.showOpenServiceDialog { dialog ->
                            dialPhone()
                            dialog.dismiss()
                        }
                    }

                    // 领取成功
                    "SUCCESS" -> {
                        // After a service packet is claimed, user info is refreshed, and that
                        // refresh is what can trigger the permission events handled above.
                        if (isServicePacket) {
                            //增值工具重新获取
                            UserService.get().refreshUerInfo()
                            ToolsDialogHelper.showSuccessServiceDialog()
                        } else {
                            ToolsDialogHelper.showSuccessToolDialog { dialog ->
                                dialPhone()
                                dialog.dismiss()
                            }
                        }
                    }

                    else -> {
                        showLongToast("领取失败，请稍后再试！")
                    }
                }
            }
    }

    /**
     * @description 获取商品详情
     */
    private fun getProductDetail() {
        RetrofitManager.model.getProductDetail(productId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { response ->
                val product = response.info
                // Prefers appMarketingUrl over marketingUrl, and mLoadUrl becomes empty if both
                // are null.
                val url = product.appMarketingUrl ?: product.marketingUrl
                mLoadUrl = url ?: ""
                web.loadUrl(url)
                //底部按钮显示价格
                val realPriceStr = product.realPrice.toYuan(2)
                    .toPlainString()
                    .addYuanSymbol()
                // The label is the converted price with the yuan symbol added, followed by "元" and
                // the product's effective unit.
                btn_start.setText("${realPriceStr}元${product.effectiveUnit}")
            }
    }

    internal fun dialPhone() {
        // Dials the fetched customer-service number, or DataManager.phone after modifyPhone when
        // none has been fetched yet.
        PhoneUtils.dial(
            if (phone.isEmpty()) {
                DataManager.phone.modifyPhone()
            } else phone
        )
    }
}
