/*
 * Shows a bottom-anchored payment sheet for one order with its payable, discount and total
 * amounts, the product names, a WeChat or Alipay choice and a protocol checkbox that must be
 * ticked before paying. onCreate starts two requests that are bound to the host until ON_DESTROY.
 * The product-detail response decides which payment options are shown and which one is
 * preselected. The protocol response fills the ProtocalView. getSlaveProductIds runs synchronously
 * before getProtocal subscribes, so slaveProductIds is already built when the risk-protocol
 * preview is requested. currentPay is the shared selection: checkPay writes it and the pay button
 * passes it to the caller's callback.
 */
package com.zenvora.profile.order

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.dornevan.order.protocol.ProtocolActivity
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.ProductAttachBean
import com.dornevan.order.webservice.SimpleProtocol
import com.zenvora.base.BaseDialog
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addYuanSymbol
import com.zenvora.base.utils.addYuanSymbolWithFlag
import com.zenvora.base.utils.toYuan
import com.zenvora.base.widget.LeftRightView
import com.zenvora.common.DataManager
import com.zenvora.common.service.previewProductProtocal
import com.zenvora.common.widget.ProtocalView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Product
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.widget.PayView

/**
 * 支付
 */
@SuppressLint("SetTextI18n")
class PayDialog2(private val host: Context, private val order: OrderData) : BaseDialog(host) {

    /**
     * Default selection, used until the product detail narrows the options; the pay button hands
     * this value to the listener.
     */
    private var currentPay = "ALIPAY_APP"

    /**
     * The no-op default means that tapping pay without a registered callback only dismisses the
     * dialog.
     */
    private var listener: (String) -> Unit = {}
    /**
     * 8dp converted to pixels, used as the top gap between product-name rows.
     */
    private val margin by lazy {
        ConvertUtils.dp2px(8f)
    }

    /**
     * Looked up by name once, then compared as a string with each protocol id in getProtocal.
     */
    private val productRiskId by lazy {
        DataManager.getProtocolIdByName("product-risk-protocol2")
    }

    private val gson by lazy {
        Gson()
    }

    /**
     * Comma-joined productIds of child items, such as "12,15", and empty when no item has a
     * parent.
     */
    private var slaveProductIds = ""

    override fun getLayoutId() = R.layout.dialog_pay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // getSlaveProductIds must stay before getProtocal so the preview receives the child ids.
        getProductDetail(order.products?.first()?.productId.toString())
        getSlaveProductIds()
        getProtocal()
        // Each amount is converted with toYuan and falls back to "--" when it is null; the
        // discount instead falls back to "0.00" and gets a sign flag.
        findViewById<TextView>(R.id.tv_pay_money).text = order.payableMoney?.toYuan()?.toPlainString()?.addYuanSymbol()?:"--"
        findViewById<LeftRightView>(R.id.tv_discount_money).setText((order.discountMoney?.toYuan()?.toPlainString() ?: "0.00").addYuanSymbolWithFlag().toString())
        findViewById<LeftRightView>(R.id.tv_total_money).setText(order.totalMoney?.toYuan()?.toPlainString()?.addYuanSymbol()?:"--")
        addProductView(order.products)
        findViewById<TextView>(R.id.tv_pay_des).text = String.format(context.getString(R.string.pay_des), DataManager.phone)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<PayView>(R.id.pay_wx).setOnClickListener {
            checkPay("WECHAT_APP")
        }

        findViewById<PayView>(R.id.pay_zfb).setOnClickListener {
            checkPay("ALIPAY_APP")
        }

        findViewById<ShapeButton>(R.id.btn_pay).setOnClickListener {
            // Paying needs the protocol box ticked; otherwise a toast appears and the dialog stays
            // open.
            if (findViewById<ProtocalView>(R.id.protocal_view).isChecked()) {
                listener.invoke(currentPay)
                dismiss()
            } else {
                showLongToast(context.getString(R.string.not_read_agree))
            }

        }

        // The pay button's enabled state follows the checkbox, and it is dimmed to 0.3 alpha while
        // unchecked.
        findViewById<ProtocalView>(R.id.protocal_view).setOnCheckChangeListener {
            findViewById<ShapeButton>(R.id.btn_pay).isEnabled = it
            findViewById<ShapeButton>(R.id.btn_pay).alpha = if (it) 1f else 0.3f
        }

    }

    private fun getSlaveProductIds() {

        val productAttach = lazy {
            ProductAttachBean::class.java
        }

        // Each item's attach JSON is parsed into ProductAttachBean, and items that parse to null
        // are skipped.
        order.orderItems?.forEach {
            gson.fromJson(it.attach, productAttach.value)?.let { productAttachBean ->
                if (productAttachBean.parentId != 0) {
                    // The first id is written without a leading comma, and each later one is
                    // appended after a comma.
                    if (slaveProductIds.isEmpty()) {
                        slaveProductIds = productAttachBean.productId.toString()
                    } else {
                        slaveProductIds += "," + productAttachBean.productId.toString()
                    }
                }
            }
        }
    }

    private fun addProductView(products: List<ProductAttachBean>?) {
        // Clearing first keeps repeated calls from duplicating rows.
        findViewById<LinearLayout>(R.id.ll_product).removeAllViews()
        products?.forEachIndexed { index, product ->
            val textView = TextView(context)
            textView.text = product.productName
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray))

            textView.textSize = 13f
            textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only rows after the first get the top margin, so the first row sits flush.
            if (index > 0) {
                layoutParams.setMargins(0, margin, 0, 0)
            }
            layoutParams.gravity = Gravity.END

            findViewById<LinearLayout>(R.id.ll_product).addView(textView, layoutParams)
        }
    }

    private fun getProtocal() {
        // Filled inside the response callback, then passed whole to the ProtocalView.
        val list = mutableListOf<SimpleProtocal>()
        RetrofitManager.model.queryOrderProtocal(order.id.toString())
            .bindUntilEvent(host, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                it.info
                    .forEach { orderProtocal ->
                        val simpleProtocal = orderProtocal.convertToSimpleProtocal(false)
                        // When a protocol matches the risk id, a preview is requested for the
                        // first product together with the child product ids.
                        if (simpleProtocal.id.toString() == productRiskId) {
                            previewProductProtocal(
                                order.products?.first()?.productId.toString(),
                                slaveProductIds,
                                simpleProtocal
                            )
                        }
                        list.add(simpleProtocal)
                    }

                // Tapping a protocol opens ProtocolActivity with its id, name, sign type and sign
                // flag, and the lambda returns true to ProtocalView.
                findViewById<ProtocalView>(R.id.protocal_view).setProtocol(list) {
                    ProtocolActivity.toProtocolActivity(context, SimpleProtocol(it.id, it.name, it.signType, it.isSignProtocal))
                    true
                }
            }
    }

    /**
     * The callback receives the selected payment string, "WECHAT_APP" or "ALIPAY_APP".
     */
    fun setOnClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    private fun getProductDetail(productId: String) {
        RetrofitManager.model.getProductDetail(productId)
            .bindUntilEvent(host, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                setPaymethod(it.info)
            }

    }

    /**
     * With a null method list, both options stay as laid out and the ALIPAY_APP default remains.
     */
    private fun setPaymethod(product: Product) {
        product.paymentMethodList?.let { list ->
            findViewById<PayView>(R.id.pay_wx).showElseGone {
                list.contains("wechat")
            }
            findViewById<PayView>(R.id.pay_zfb).showElseGone {
                list.contains("alipay")
            }

            // Alipay is preferred when both are offered; if neither name is present, nothing is
            // preselected and currentPay is left unchanged.
            if (list.contains("alipay")) {
                currentPay = "ALIPAY_APP"
                checkPay("ALIPAY_APP")
            } else if (list.contains("wechat")) {
                currentPay = "WECHAT_APP"
                checkPay("WECHAT_APP")
            }
        }
    }

    /**
     * Checks only the PayView matching payType; any other string unchecks both but is still
     * stored.
     */
    private fun checkPay(payType: String) {
        currentPay = payType
        findViewById<PayView>(R.id.pay_wx).check( payType == "WECHAT_APP")
        findViewById<PayView>(R.id.pay_zfb).check( payType == "ALIPAY_APP")
    }

    /**
     * Sets the window to full width, docks it at the bottom and applies the slide animation, then
     * reassigns the attributes so the window picks them up.
     */
    override fun setWindowParams() {
        window?.let { window ->
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                windowAnimations = R.style.bottom_in_out
                window.attributes = this
            }
        }
    }
}
