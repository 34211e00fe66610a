/*
 * Shows a bottom-anchored payment sheet for one order: amounts, product names, the payer's phone,
 * a choice between two pay methods and a protocol checkbox that gates the pay button. onCreate
 * starts two requests bound to the host's ON_DESTROY. The product-detail response decides which
 * pay options are visible and which is preselected. The order-protocol response fills the
 * ProtocalView and previews the product risk protocol. currentPay is shared state: checkPay and
 * setPaymethod write it, and the pay button hands it to the callback registered through
 * setOnClickListener before dismissing.
 */
package com.zenvora.profile.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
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
import com.zenvora.http.bean.OrderRecord
import com.zenvora.http.bean.Product
import com.zenvora.http.bean.ProductAttachBean
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.widget.PayView

class PayDialog(private val host: Context, private val order: OrderRecord) : BaseDialog(host) {

    /**
     * Defaults to a no-op, so pressing pay before setOnClickListener is called only dismisses the
     * dialog.
     */
    private var listener: (payType: String) -> Unit = {}
    /**
     * Holds the value passed to listener: "ALIPAY_APP" until a tap or the product-detail response
     * changes it.
     */
    private var currentPay = "ALIPAY_APP"

    /**
     * Eight dp converted to pixels once, used as the top gap between product rows.
     */
    private val margin: Int by lazy { ConvertUtils.dp2px(8f) }

    /**
     * Resolved on first access, which happens inside the protocol response.
     */
    private val productRiskId: String by lazy {
        DataManager.getProtocolIdByName("product-risk-protocol2")
    }

    private val gson: Gson by lazy { Gson() }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // Only the first product's id is used to decide the available payment methods.
        getProductDetail(order.products?.first()?.productId.toString())

        // Runs before getProtocal, so slaveProductIds is fully built before the protocol request
        // is even started.
        getSlaveProductIds()

        getProtocal()
        // Missing payable or total amounts show "--", while a missing discount is treated as
        // "0.00" before the flagged yuan formatting.
        findViewById<TextView>(R.id.tv_pay_money).text = order.payableMoney?.toYuan()?.toPlainString()?.addYuanSymbol() ?: "--"
        findViewById<LeftRightView>(R.id.tv_discount_money).setText((order.discountMoney?.toYuan()?.toPlainString() ?: "0.00").addYuanSymbolWithFlag().toString())
        findViewById<LeftRightView>(R.id.tv_total_money).setText(order.totalMoney?.toYuan()?.toPlainString()?.addYuanSymbol() ?: "--")
        addProductView(order.products)
        // The pay_des format string is filled with DataManager.phone.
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
            // Without the protocol checked, the pay is refused with a toast and the dialog stays
            // open.
            if (findViewById<ProtocalView>(R.id.protocal_view).isChecked()) {
                listener.invoke(currentPay)
                dismiss()
            } else {
                showLongToast(context.getString(R.string.not_read_agree))
            }
        }


        // The pay button's enabled state follows the checkbox, dimmed to 0.3 alpha while
        // unchecked.
        findViewById<ProtocalView>(R.id.protocal_view).setOnCheckChangeListener {
            findViewById<ShapeButton>(R.id.btn_pay).isEnabled = it
            findViewById<ShapeButton>(R.id.btn_pay).alpha = if (it) 1f else 0.3f
        }

    }

    /**
     * Comma-separated ids of the order's child products, left empty when there are none.
     */
    private var slaveProductIds = ""

    /**
     * Each item's attach JSON is parsed as ProductAttachBean, and items that parse to null or have
     * parentId 0 are skipped. For example, items with productIds 5 (parentId 0), 7 and 9 (nonzero
     * parentId) yield "7,9".
     */
    private fun getSlaveProductIds() {
        order.orderItems?.forEach {
            val productAttachBean =
                gson.fromJson(it.attach, ProductAttachBean::class.java) ?: return@forEach
            if (productAttachBean.parentId == 0) {
                return@forEach
            }
            if (slaveProductIds.isEmpty()) {
                slaveProductIds = productAttachBean.productId.toString()
            } else {
                slaveProductIds += ",${productAttachBean.productId}"
            }
        }
    }

    /**
     * 服务内容
     */
    private fun addProductView(products: ArrayList<ProductAttachBean>?) {

        // Clearing first keeps repeated calls from stacking duplicate rows.
        findViewById<LinearLayout>(R.id.ll_product).removeAllViews()
        products?.forEachIndexed { index, it ->
            val textView = TextView(context)
            textView.text = it.productName
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray))
            textView.textSize = 13f
            textView.setLines(1)
            textView.ellipsize = TextUtils.TruncateAt.END
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            // The first row has no top margin, and each later row sits 8dp below the previous one.
            if (index > 0) {
                params.setMargins(0, margin, 0, 0)
            }
            params.gravity = Gravity.END
            findViewById<LinearLayout>(R.id.ll_product).addView(textView, params)
        }
    }

    private fun getProtocal() {
        // Filled inside the response callback and handed to the view once, after the loop.
        val list = arrayListOf<SimpleProtocal>()
        RetrofitManager.model.queryOrderProtocal(order.id.toString())
            .bindUntilEvent(host, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                it.info.forEach { orderProtocal ->
                    val protoType = orderProtocal.convertToSimpleProtocal(false)
                    // The protocol whose id matches productRiskId is previewed with the first
                    // product id and the slave ids, and it is still added to the list like any
                    // other.
                    if (protoType.id.toString() == productRiskId) {
                        previewProductProtocal(order.products?.first()?.productId.toString(), slaveProductIds, protoType)
                    }
                    list.add(protoType)
                }
                findViewById<ProtocalView>(R.id.protocal_view).setProtocal(list)
            }
    }

    fun setOnClickListener(listener: (payType: String) -> Unit) {
        this.listener = listener
    }

    private fun getProductDetail(productId: String) {
        RetrofitManager.model.getProductDetail(productId).bindUntilEvent(host, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy { setPaymethod(it.info) }
    }

    /**
     * When paymentMethodList is null nothing changes: both options keep their layout visibility
     * and currentPay stays as it was. Alipay wins when both methods are listed, and if neither is
     * listed both views are hidden without changing currentPay.
     */
    private fun setPaymethod(product: Product) {
        product.paymentMethodList?.let { paymentMethodList ->
            findViewById<PayView>(R.id.pay_wx).showElseGone { paymentMethodList.contains("wechat") }
            findViewById<PayView>(R.id.pay_zfb).showElseGone { paymentMethodList.contains("alipay") }

            if (paymentMethodList.contains("alipay")) {
                currentPay = "ALIPAY_APP"
                checkPay("ALIPAY_APP")
            } else if (paymentMethodList.contains("wechat")) {
                currentPay = "WECHAT_APP"
                checkPay("WECHAT_APP")
            }
        }
    }

    private fun checkPay(payType: String) {
        currentPay = payType
        // The two options are checked mutually exclusively, and any other payType leaves both
        // unchecked.
        findViewById<PayView>(R.id.pay_wx).check(payType == "WECHAT_APP")
        findViewById<PayView>(R.id.pay_zfb).check(payType == "ALIPAY_APP")
    }

    /**
     * Makes the dialog span the full width, pin to the bottom and use the bottom_in_out animation.
     */
    override fun setWindowParams() {
        window?.let { win ->
            val lp = win.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
            lp.windowAnimations = R.style.bottom_in_out
            window?.attributes = lp
        }
    }

}
