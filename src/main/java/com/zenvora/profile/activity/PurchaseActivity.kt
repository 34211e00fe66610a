/*
 * Runs a checkout screen for one product and its slave products. After ARouter injection fills
 * productId and roomId, the product detail response drives a fixed chain: show the allowed payment
 * channels, build product rows, request an order preview and load the protocols. Coupon picks,
 * whether from a product row or from the order or upgrade coupon dialog, are stored in id
 * collections. Both the preview request and the final order request read these collections, and
 * each pick re-runs the preview, which refreshes the totals and coupon labels. A successful PaySDK
 * call opens "/me/pay-success" and finishes this activity once that route arrives.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeLinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dornevan.order.OrderRouterImpl
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.base.ktx.app.ToastUtils
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addYuanSymbol
import com.zenvora.base.utils.addYuanSymbolWithFlag
import com.zenvora.base.utils.encrypt
import com.zenvora.base.utils.isDebugMode
import com.zenvora.base.utils.listToString
import com.zenvora.base.utils.toYuan
import com.zenvora.base.widget.LeftRightView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.service.previewProductProtocal
import com.zenvora.common.service.queryProtocal
import com.zenvora.common.widget.ProtocalView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.BuryShoppingPayBtn
import com.zenvora.http.bean.Coupons
import com.zenvora.http.bean.OrderPreview
import com.zenvora.http.bean.OrderRecord
import com.zenvora.http.bean.OrderRequest
import com.zenvora.http.bean.OrderRequestCoupons
import com.zenvora.http.bean.Product
import com.zenvora.http.bean.ProductIds
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bean.ProuductBury
import com.zenvora.http.bean.User
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.pay.PayCallback
import com.zenvora.pay.PaySDK
import com.zenvora.profile.OrderService
import com.zenvora.profile.R
import com.zenvora.profile.dialog.CompountsDialog
import com.zenvora.profile.dialog.WaitSignOrderDialog
import com.zenvora.profile.widget.PayView
import com.zenvora.profile.widget.ProductItemView
import com.zenvora.qmx.user.currentUser
import org.json.JSONObject
import java.io.Serializable

/**
 * 用户买课页
 */
class PurchaseActivity : BaseActivity() {

    /**
     * Set from the product detail response and null until it arrives; pay() and collectProductIds
     * do nothing while it is null.
     */
    private var product: Product? = null

    /**
     * Latest preview response; its orderCoupons and upgradeCoupons feed the coupon dialog, and its
     * money fields feed setOrderPriceInfo.
     */
    private var orderPreview: OrderRecord? = null
    /**
     * Sum of realPrice for the main product and every slave product, in the unit toYuan converts
     * from; for example, a main product at 9900 and one slave at 1000 give 10900. It is only added
     * to while collectProductIds fills an empty productIds.
     */
    private var productTotalMoney = 0L
    /**
     * Sum of the per-product coupon discounts from the latest preview, subtracted from
     * productTotalMoney for the total money label.
     */
    private var productTotalDiscount = 0L

    /**
     * One field serves both the order coupon and the upgrade coupon picked in the dialog;
     * setDiscountMoney matches it against each list by userCouponId.
     */
    private var selectOrderCoupons: Coupons? = null

    /**
     * Channel code handed to PaySDK: "ALIPAY_APP", "WECHAT_APP" or "CARD", always set through
     * checkPay or setPaymethod.
     */
    private var currentPay = "ALIPAY_APP"
    /**
     * Created on the first dialog open and reused afterwards, with updateData swapping in the new
     * list and type.
     */
    private var compountsDialog: CompountsDialog? = null

    private val margin by lazy { ConvertUtils.dp2px(7f) }
    private val marginTop by lazy { ConvertUtils.dp2px(20f) }

    /**
     * Request items: the main product with parent "0", then each slave with the main product's id
     * as parent. The list is filled once and read by both preview and order requests.
     */
    private val productIds = lazy { arrayListOf<ProductIds>() }
    /**
     * Coupon choice per product id; each list holds at most one userCouponId because the row
     * listener clears the list before adding.
     */
    private val productCouponsId = lazy { hashMapOf<String, ArrayList<Int>>() }
    /**
     * At most one order-level coupon id; it is replaced on each dialog pick and cleared when the
     * picked coupon turns unusable.
     */
    private val orderCouponsId = lazy { arrayListOf<Int>() }
    /**
     * Same rule for the upgrade coupon, which is dialog type 3.
     */
    private val upgradeCouponsId = lazy { arrayListOf<Int>() }
    /**
     * Protocols handed to the protocol view; cleared and refilled on each queryProtocals call.
     */
    private val protocals = lazy { arrayListOf<SimpleProtocal>() }

    /**
     * Product rows in order, main product first and then slaves in slaveProductList order; its
     * size is the count shown in tv_total_count.
     */
    private val productItems = lazy { arrayListOf<Product>() }

    private val yellow by lazy { ContextCompat.getColor(context, R.color.yellow) }
    private val gray by lazy { ContextCompat.getColor(context, R.color.ds_third_level_text) }

    /**
     * Compared with each fetched protocol's id to pick the protocol that also gets a product
     * preview.
     */
    private val productRiskId by lazy { DataManager.getProtocolIdByName("product-risk-protocol2") }
    /**
     * Comma-joined slave product ids, such as "12,15" for slaves 12 and 15, built in
     * collectProductIds and passed to previewProductProtocal.
     */
    private var slaveProductIds = ""

    /**
     * Filled from the "productId" intent extra during injection; stays "" when the extra is
     * absent.
     */
    @JvmField
    var productId = ""

    /**
     * Filled from the "roomId" extra; used only in the pay button bury event.
     */
    @JvmField
    var roomId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_purchase)
        // Injection must come before loadData because getProductDetail and the bury events read
        // productId and roomId.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        setUserInfo()
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }

        // Shows WaitSignOrderDialog only when the check reports an order waiting to be signed.
        OrderRouterImpl.checkHasWaitSignOrder(this@PurchaseActivity) { has ->
            if (has) WaitSignOrderDialog(this@PurchaseActivity).show()
        }
        // Type 2 means order coupons and type 3 means upgrade coupons, in both showCompountsDialog
        // and setDiscountMoney.
        findViewById<TextView>(R.id.tv_order_discount_money).setOnClickListener {
            showCompountsDialog(2)
        }
        findViewById<TextView>(R.id.tv_upgrade_money).setOnClickListener {
            showCompountsDialog(3)
        }

        findViewById<ShapeButton>(R.id.btn_pay).setOnClickListener {
            val isRead = findViewById<ProtocalView>(R.id.protocal_view).isChecked()
            if (isRead.not()) {
                // With the agreement unchecked, scroll down and show a toast instead of creating
                // an order.
                findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(
                    0,
                    findViewById<NestedScrollView>(R.id.scroll_view).height
                )
                showLongToast(getString(R.string.not_read_agree))
            } else {
                pay()
            }

        }
        // The pay button stays dimmed to 0.3 alpha and disabled until the protocol view is
        // checked.
        findViewById<ProtocalView>(R.id.protocal_view).setOnCheckChangeListener { isCheck ->
            findViewById<ShapeButton>(R.id.btn_pay).alpha = if (isCheck) 1.0f else 0.3f
            findViewById<ShapeButton>(R.id.btn_pay).isEnabled = isCheck
        }

        findViewById<PayView>(R.id.pay_wx).setOnClickListener { checkPay("WECHAT_APP") }
        findViewById<PayView>(R.id.pay_zfb).setOnClickListener { checkPay("ALIPAY_APP") }
        findViewById<PayView>(R.id.pay_card).setOnClickListener { checkPay("CARD") }
    }

    /**
     * Builds the order request from the same id collections as the last preview, so the order
     * carries the coupons shown on screen.
     */
    private fun pay() {
        if (product == null) return
        showProgress()
        PaySDK.createOrderAndPay(
            this@PurchaseActivity,
            currentPay,
            OrderRequest(
                collectProductIds(),
                productCouponsId.value,
                OrderRequestCoupons(orderCouponsId.value, upgradeCouponsId.value)
            ),
            object : PayCallback {
                override fun onSuccess(
                    payChannel: String?,
                    requestParams: JSONObject?,
                    response: JSONObject?
                ) {
                    hideProgress()
                    // The success page receives this as "id"; it is null when PaySDK returns no
                    // response.
                    val orderId = response?.optString("order_id")
                    ARouter.getInstance().build("/me/pay-success").withString("id", orderId)
                        .withSerializable(
                            "productInfo",
                            product?.convertToProductInfoBody() as Serializable?
                        )
                        .navigation(
                            this@PurchaseActivity,
                            object : NavCallback() {
                                // The activity finishes only on arrival, so it stays open if the
                                // route is not reached.
                                override fun onArrival(postcard: Postcard?) {
                                    this@PurchaseActivity.finish()
                                }
                            })
                }

                override fun onFailure(
                    throwable: Throwable?,
                    payChannel: String?,
                    requestParams: JSONObject?,
                    response: JSONObject?
                ) {
                    hideProgress()
                    ToastUtils.showCustomToast("付款失败\n请重新付款", R.drawable.ic_white_wrong)
                }

            }) {
            // Records "shopping-pay-btn" with the value PaySDK hands to this block, plus the
            // product id, channel and room id.
            BuryService.bury(
                "shopping-pay-btn",
                BuryShoppingPayBtn(
                    productId,
                    it,
                    currentPay,
                    roomId
                )
            )
        }
    }

    /**
     * Product detail and bank info load independently of each other.
     */
    private fun loadData() {
        getProductDetail()
        val subject = DataManager.commonConfig?.optJSONObject("subject")
        // A cached "subject" config skips the request; otherwise the "info" object of the fetched
        // config is used.
        if (subject == null) loadBankInfo()
        else setBankInfo(subject)
    }

    private fun loadBankInfo() {
        RetrofitManager.model.getConfigs("subject", "pc")
            .bindUntilEvent(this@PurchaseActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                setBankInfo(it.optJSONObject("info"))
            }
    }

    /**
     * Fills the contact line from "tel", the bank image, and the "tip" entries each followed by a
     * newline; for example, ["a","b"] becomes "a\nb\n". A null data object leaves the views as
     * they are.
     */
    private fun setBankInfo(data: JSONObject?) {
        if (data != null) {
            findViewById<TextView>(R.id.tv_pay_des).text = getString(R.string.pay_des)
                .format(data.optString("tel"))
            val bank = data.optJSONObject("bank")
            findViewById<ImageView>(R.id.iv_bank).setImageUrl(bank.optString("image_app"))
            val tip = bank.optJSONArray("tip")
            val sb = StringBuilder()
            for (i in 0 until tip.length()) {
                sb.append(tip.get(i))
                sb.append("\n")
            }
            findViewById<TextView>(R.id.tv_bank_des).text = sb
        }
    }

    private fun getProductDetail() {
        RetrofitManager.model.getProductDetail(productId ?: "")
            .bindUntilEvent(this@PurchaseActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The order of the calls below matters. addProducts fills productIds before
                // queryOrderPreview sends them, and queryProtocals reads the slaveProductIds that
                // collectProductIds builds.
                product = it.info
                setPaymethod()
                addProducts()
                queryOrderPreview()
                queryProtocals()

                BuryService.bury(
                    "vip_purchase",
                    ProuductBury(
                        productId,
                        it.info.productName
                    )
                )
            }
    }

    /**
     * Shows only the channels in paymentMethodList and picks a default by priority: alipay, then
     * wechat, then bank. For example, ["wechat","bank"] selects WECHAT_APP. With a null list the
     * views and currentPay keep their state.
     */
    private fun setPaymethod() {
        val p = product
        if (p != null) {
            val paymentMethodList = p.paymentMethodList
            if (paymentMethodList != null) {
                findViewById<PayView>(R.id.pay_wx).showElseGone { paymentMethodList.contains("wechat") }
                findViewById<PayView>(R.id.pay_zfb).showElseGone { paymentMethodList.contains("alipay") }
                findViewById<PayView>(R.id.pay_card).showElseGone { paymentMethodList.contains("bank") }

                when {
                    paymentMethodList.contains("alipay") -> {
                        currentPay = "ALIPAY_APP"
                        checkPay("ALIPAY_APP")
                    }
                    paymentMethodList.contains("wechat") -> {
                        currentPay = "WECHAT_APP"
                        checkPay("WECHAT_APP")
                    }
                    paymentMethodList.contains("bank") -> {
                        currentPay = "CARD"
                        checkPay("CARD")
                    }
                }
            }
        }
    }

    /**
     * Sends the product ids and all current coupon choices; errors reach the user only as a toast
     * in debug mode.
     */
    private fun queryOrderPreview() {
        RetrofitManager.model.orderPreView(
            OrderPreview(
                collectProductIds(),
                productCouponsId.value,
                OrderRequestCoupons(orderCouponsId.value, upgradeCouponsId.value)
            )
        )
            .bindUntilEvent(this@PurchaseActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isDebugMode()) showLongToast(it.message)
                }
            ) {
                orderPreview = it.info
                // Reset in every preview response so per-product coupon discounts are summed afresh
                // from that response rather than added on top of the previous total.
                productTotalDiscount = 0L
                // 获取商品的选中的优惠券减免价格
                if (findViewById<LinearLayout>(R.id.ll_products).childCount > 0) {
                    // Each ProductItemView reports its selected coupon discount from the new
                    // preview; divider views fail the type check and are skipped.
                    findViewById<LinearLayout>(R.id.ll_products).forEach { view ->
                        if (view is ProductItemView) {
                            productTotalDiscount += view.getComponusDiscountMoney(orderPreview)
                        }
                    }
                }
                setOrderPriceInfo()
            }
    }

    /**
     * Builds ids, rows, totals and slaveProductIds only while productIds is empty. Later calls
     * from addProducts, the preview and pay return the same list without adding to
     * productTotalMoney again. It returns an empty list while product is null.
     */
    private fun collectProductIds(): ArrayList<ProductIds> {
        if (productIds.value.isEmpty()) {
            productItems.value.clear()
            val p = product
            if (p != null) {
                productItems.value.add(p)
                productTotalMoney += p.realPrice.toLong()
                productIds.value.add(ProductIds(p.productId, "0"))
                p.slaveProductList?.forEach { sub ->
                    slaveProductIds = if (slaveProductIds.isEmpty()) {
                        sub.productId.toString()
                    } else "$slaveProductIds,${sub.productId}"
                    productTotalMoney += sub.realPrice.toLong()
                    productItems.value.add(sub)
                    productIds.value.add(ProductIds(sub.productId, p.productId))
                }
            }
        }
        return productIds.value
    }

    /**
     * Each product row is followed by a divider, so ll_products holds two children per product.
     */
    private fun addProducts() {
        collectProductIds()
        findViewById<LinearLayout>(R.id.ll_products).removeAllViews()
        productItems.value.forEach { p ->

            findViewById<LinearLayout>(R.id.ll_products).addView(
                createProductItemView(
                    p
                )
            )
            findViewById<LinearLayout>(R.id.ll_products).addView(createSplit())
        }
    }

    private fun createProductItemView(product: Product): ProductItemView {
        val item = ProductItemView(this)
        item.setData(product)
        // A null coupon drops the product's entry; otherwise the product's list is replaced by the
        // chosen coupon id. Either way a new preview recomputes the prices.
        item.setOnComponusSelectListener { productId: String, coupons: Coupons? ->
            if (coupons == null) {
                productCouponsId.value.remove(productId)
            } else {
                if (productCouponsId.value.containsKey(productId).not()) {
                    productCouponsId.value[productId] = arrayListOf(coupons.userCouponId)
                } else {
                    productCouponsId.value[productId]?.apply {
                        clear()
                        add(coupons.userCouponId)
                    }
                }
            }
            queryOrderPreview()
        }
        return item
    }

    /**
     * Type 3 lists upgradeCoupons and any other type lists orderCoupons from the last preview;
     * both are null before the first preview. The listener is set again on each open so the
     * compountType it captures matches the type just opened.
     */
    private fun showCompountsDialog(compountType: Int) {
        val coupons = if (compountType == 3) orderPreview?.upgradeCoupons else orderPreview?.orderCoupons
        if (compountsDialog == null) {
            compountsDialog = CompountsDialog(context, coupons, compountType)
        } else compountsDialog?.updateData(coupons, compountType)
        compountsDialog?.setOnItemClickListener { _, coupons ->
            selectOrderCoupons = coupons
            if (compountType == 3) {
                upgradeCouponsId.value.clear()
                if (coupons != null) {
                    upgradeCouponsId.value.add(coupons.userCouponId)
                }
            } else {
                orderCouponsId.value.clear()
                if (coupons != null) {
                    orderCouponsId.value.add(coupons.userCouponId)
                }
            }
            queryOrderPreview()
            compountsDialog?.dismiss()
        }
        compountsDialog?.show()
    }

    /**
     * Does nothing until a preview has arrived. The total money label shows productTotalMoney
     * minus productTotalDiscount, for example 10900 - 1000 = 9900 before toYuan, while the payable
     * label uses the preview's payableMoney.
     */
    private fun setOrderPriceInfo() {
        orderPreview?.let {
            setDiscountMoney(it.orderCoupons, 2)
            setDiscountMoney(it.upgradeCoupons, 3)
            findViewById<TextView>(R.id.tv_total_count).text =
                getString(R.string.total_count).format(productItems.value.size)
            findViewById<TextView>(R.id.tv_total_money).text =
                getString(R.string.total_money).format((productTotalMoney - productTotalDiscount).toYuan()
                    .toPlainString().addYuanSymbol())
            // A null or zero discountMoney shows the plain discount text; otherwise the
            // HTML-formatted version with the amount is used.
            if (it.discountMoney == null || it.discountMoney == 0)
                findViewById<TextView>(R.id.tv_total_discount).text = getString(R.string.total_discount_money)
            else
                findViewById<TextView>(R.id.tv_total_discount).text = Html.fromHtml(
                    getString(R.string.total_discount_money2)
                        .format(
                            it.discountMoney?.toYuan()?.toPlainString()?.addYuanSymbolWithFlag()
                        )
                )
            findViewById<TextView>(R.id.tv_total_pay_money).text = Html.fromHtml(
                getString(R.string.pay_money).format(it.payableMoney?.toYuan()?.toPlainString()?.addYuanSymbol())
            )
            // The upgrade section is hidden when the preview has no upgrade coupons.
            findViewById<Group>(R.id.group_upgrade).goneElseShow { it.upgradeCoupons.isNullOrEmpty() }
        }
    }

    /**
     * A null list leaves the label untouched. With no selection, the label shows the usable count.
     * With a selection, only a coupon in this list with the same userCouponId changes the label: a
     * usable one shows its amount and rule in yellow, and an unusable one clears the selection and
     * this type's ids.
     */
    private fun setDiscountMoney(coupons: List<Coupons>?, couponsType: Int) {
        val tv =
            if (couponsType == 3) findViewById<TextView>(R.id.tv_upgrade_money) else findViewById<TextView>(
                R.id.tv_order_discount_money
            )

        if (coupons != null) {
            val c = coupons
            if (null == selectOrderCoupons) {
                // 没选中，就显示选中的说明文案
                setCouponsState(c, couponsType)
            } else {
                // 如果已经选中优惠卷，检测优惠卷是否可用，搞定
                c.forEach { coupons ->
                    if (selectOrderCoupons?.userCouponId == coupons.userCouponId) {
                        if (coupons.usable == true) {
                            // A missing discountAmount is shown as 0.
                            val discountMoney = coupons.discountAmount ?: 0L
                            val rule = OrderService.getCouponsRule(coupons.data)
                            tv.setTextColor(yellow)
                            tv.text = discountMoney.toYuan().toPlainString().addYuanSymbolWithFlag() + rule
                        } else {
                            // 选中的优惠券不可用了，将文案开始回复
                            selectOrderCoupons = null
                            (if (couponsType == 3) upgradeCouponsId else orderCouponsId).value.clear()
                            setCouponsState(c, couponsType)
                        }
                    }
                }
            }
        }
    }

    /**
     * The label text comes from the usable coupon count; the label and arrow turn yellow when the
     * count is above 0 and gray at 0.
     */
    private fun setCouponsState(coupons: List<Coupons>, couponsType: Int) {
        val count = OrderService.getUseableCoupons(coupons)
        val tv =
            if (couponsType == 3) findViewById<TextView>(R.id.tv_upgrade_money) else findViewById<TextView>(
                R.id.tv_order_discount_money
            )
        val imageView =
            if (couponsType == 3) findViewById<ImageView>(R.id.iv_upgrade_arrow) else findViewById<ImageView>(
                R.id.iv_order_arrow
            )
        tv.text = OrderService.getCouponsDesByCount(count)
        if (count > 0) {
            tv.setTextColor(yellow)
            imageView.setColorFilter(yellow)
        } else {
            tv.setTextColor(gray)
            imageView.setColorFilter(gray)
        }
    }

    /**
     * A 0.5dp full-width divider with 20dp of space above and 7dp below.
     */
    private fun createSplit(): View {
        return View(context).apply {
            setBackgroundColor(ContextCompat.getColor(this@PurchaseActivity, R.color.ds_split4))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                height = ConvertUtils.dp2px(0.5f)
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, marginTop, 0, margin)
            }
        }
    }

    /**
     * Without a current user the fields are left unset; a null phone shows "/" and any other phone
     * goes through encrypt(3, 4, 4).
     */
    private fun setUserInfo() {
        User.currentUser?.let {
            findViewById<LeftRightView>(R.id.tv_nickname).setText(it.nickname.orEmpty())
            findViewById<LeftRightView>(R.id.tv_phone).setText(
                "${it.phone?.encrypt(3, 4, 4) ?: "/"}"
            )
        }
    }

    /**
     * Skips the request when the product has no agreement ids. The protocol whose id equals
     * productRiskId is also previewed with productId and slaveProductIds before it is added to the
     * list.
     */
    private fun queryProtocals() {
        val agreementIds = product?.agreementIds
        if (agreementIds.isNullOrEmpty()) {
            return
        }
        protocals.value.clear()
        queryProtocal(agreementIds.listToString()) {

            forEach {
                val simpleProtocal = it.convertSimpleProtocal()
                if (it.id.toString() == productRiskId) {
                    previewProductProtocal(productId, slaveProductIds, simpleProtocal)
                }
                protocals.value.add(simpleProtocal)
            }

            findViewById<ProtocalView>(R.id.protocal_view).setProtocal(protocals.value)
        }
    }

    /**
     * Exactly one PayView ends up checked. CARD hides the protocol view and fl_pay and shows
     * ll_card; the other channels do the reverse.
     */
    private fun checkPay(payType: String) {
        currentPay = payType
        findViewById<PayView>(R.id.pay_wx).check(payType == "WECHAT_APP")
        findViewById<PayView>(R.id.pay_zfb).check(payType == "ALIPAY_APP")
        findViewById<PayView>(R.id.pay_card).check(payType == "CARD")
        findViewById<ProtocalView>(R.id.protocal_view).showElseGone { payType != "CARD" }
        findViewById<LinearLayout>(R.id.fl_pay).showElseGone { payType != "CARD" }
        findViewById<ShapeLinearLayout>(R.id.ll_card).showElseGone { payType == "CARD" }
    }
}
