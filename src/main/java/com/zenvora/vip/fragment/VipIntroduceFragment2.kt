/*
 * Displays a VIP product page in an X5 web view and sets up to two action buttons from a banner
 * response. When the view is created, two independent requests start: getProductDetail fills in
 * the marketing URL and loadVipData fills in the buttons. Button taps pass through doByType, which
 * requires login and then either requests a free tool through openTool or routes to the purchase
 * screen. The web view is destroyed when the fragment's view is torn down.
 */
package com.zenvora.vip.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.BannerButtons
import com.zenvora.base.ktx.view.show
import com.zenvora.common.BuryService
import com.zenvora.common.tools.ToolsDialogHelper
import com.zenvora.http.LiveService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.zenvora.vip.R

class VipIntroduceFragment2 : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_introduce2
    }

    override fun initView() {
        loadData()
    }

    private val productId: String by lazy {
        // Read once on first use; a missing "data" argument gives an empty id.
        arguments?.getString("data") ?: ""
    }


    private fun loadData() {
        loadVipData()

        getProductDetail()
    }

    private fun getProductDetail() {
        RetrofitManager.model.getProductDetail(productId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val product = it.info
                val webView = requireView().findViewById<X5WebView>(R.id.web_x5)
                // appMarketingUrl is preferred; marketingUrl is used only when it is null.
                webView.loadUrl(product.appMarketingUrl ?: product.marketingUrl)
            }
    }

    private fun openTool(toolKey: String) {
        RetrofitManager.model.getFreeProduct(toolKey)
            .filterApiError()
            .subscribeBy {
                // Codes other than these three are ignored; both dialog actions dial the private
                // phone line and then close the dialog.
                when (it.info.code) {
                    "SUCCESS" -> {
                        ToolsDialogHelper.showSuccessToolDialog { dialog ->
                            LiveService.get().dialPrivatePhone()
                            dialog.dismiss()
                        }
                    }
                    "ACCEPTED" -> {
                        ToolsDialogHelper.showOpenServiceDialog { dialog ->
                            LiveService.get().dialPrivatePhone()
                            dialog.dismiss()
                        }
                    }
                    "SALES_REQUIRED" -> {
                        // The sales link is null when the response carries no data.
                        UserService.get().openWxMiniProgram(it.info.data?.salesLink)
                    }
                }
            }
    }

    private fun loadVipData() {
        RetrofitManager.model.getBanner("app_vip_entrance")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Only the first banner entry's trial buttons are used.
                val ad = it.info.list.first().ad
                val buttons = ad?.data?.trial?.buttons
                // With no buttons, or a null anywhere in the chain, both buttons stay as the
                // layout left them.
                if (buttons?.isNotEmpty() == true) {
                    // The first button drives btn_service and the second drives btn_open; any
                    // further buttons are ignored.
                    val toolButton = buttons.first()
                    requireView().findViewById<View>(R.id.btn_service).show()
                    requireView().findViewById<ShapeButton>(R.id.btn_service)
                        .text = toolButton.label
                    requireView().findViewById<ShapeButton>(R.id.btn_service)
                        .setOnClickListener {
                            doByType(toolButton)
                        }
                    if (buttons.size > 1) {
                        requireView().findViewById<View>(R.id.btn_open).show()
                        val toolButton2 = buttons[1]
                        requireView().findViewById<ShapeButton>(R.id.btn_open)
                            .text = toolButton2.label
                        requireView().findViewById<ShapeButton>(R.id.btn_open)
                            .setOnClickListener {
                                doByType(toolButton2)
                            }
                    }
                }
            }
    }

    private fun doByType(toolButton: BannerButtons) {
        // Login is checked at tap time, so logged-out users go to the login route for either
        // button type.
        if (!User.isLogin) {
            ARouter.getInstance().build("/user/login").navigation()
            return
        }
        // Types other than contact-sales and buy do nothing.
        when (toolButton.type) {
            "contact-sales" -> {
                openTool("VIP")
            }
            "buy" -> {
                // The bury event is recorded before navigating to the purchase route, which
                // receives the button's product id as a string.
                BuryService.bury("vip_open")
                ARouter.getInstance().build("/me/purchase")
                    .withString("productId", toolButton.data?.productId.toString())
                    .navigation()
            }
        }
    }

    override fun onDestroyView() {
        // Safe calls skip the cleanup when the view or web view is absent; it runs before super,
        // so the view is still reachable.
        view?.findViewById<X5WebView>(R.id.web_x5)?.destroy()
        super.onDestroyView()
    }
}
