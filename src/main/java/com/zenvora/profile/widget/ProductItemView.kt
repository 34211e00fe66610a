/*
 * Shows one product in a purchase list and manages its coupon choice. setData fills in the name,
 * risk level, price and service duration. getComponusDiscountMoney then matches the product
 * against an OrderRecord, remembers the matching OrderItem, and shows either the number of usable
 * coupons or the chosen coupon's discount, which it returns. Tapping the discount text opens a
 * coupon dialog built from the remembered OrderItem, so the tap does nothing until a match has
 * been found; picking a coupon stores it and reports it through the callback from
 * setOnComponusSelectListener.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allen.library.shape.ShapeButton
import com.zenvora.base.utils.addYuanSymbol
import com.zenvora.base.utils.addYuanSymbolWithFlag
import com.zenvora.base.utils.toYuan
import com.zenvora.base.widget.LeftRightView
import com.zenvora.common.DataManager
import com.zenvora.http.bean.Coupons
import com.zenvora.http.bean.OrderItem
import com.zenvora.http.bean.OrderRecord
import com.zenvora.http.bean.Product
import com.zenvora.profile.OrderService
import com.zenvora.profile.R
import com.zenvora.profile.dialog.CompountsDialog
import com.zenvora.profile.dialog.ServiceContentDialog

class ProductItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Both colors are resolved lazily from the view's context on first use in
     * getComponusDiscountMoney.
     */
    private val yellow by lazy { ContextCompat.getColor(context, R.color.yellow) }

    private val gray by lazy { ContextCompat.getColor(context, R.color.ds_third_level_text) }
    private var product: Product? = null
    private var compountsDialog: CompountsDialog? = null
    private var sercviceContentDialog: ServiceContentDialog? = null
    /**
     * The coupon picked in the dialog; while it is null, getComponusDiscountMoney shows the usable
     * count instead of a discount.
     */
    private var selectComponus: Coupons? = null
    private var orderItem: OrderItem? = null
    /**
     * Defaults to a no-op, so a selection works even before any listener is registered.
     */
    private var listener: (productId: String, coupons: Coupons?) -> Unit = { _, _ ->

    }

    init {
        View.inflate(context, R.layout.item_purchase_product_view, this)

        findViewById<ShapeButton>(R.id.btn_service).setOnClickListener {
            showServiceContentDialog()
        }

        findViewById<TextView>(R.id.tv_discount_money).setOnClickListener {
            showCompounsDialog()
        }

    }

    private fun showCompounsDialog() {

        val item = orderItem ?: return
        // The dialog is built once with the item's coupons and product name; later opens reuse it
        // and refresh only the coupons through updateData.
        if (compountsDialog == null) {
            compountsDialog = CompountsDialog(
                context,
                orderItem?.coupons
            )
            compountsDialog?.setData(item.productName)
        } else {
            compountsDialog?.updateData(item.coupons, 1)
        }

        // Re-registered on every open. The callback gets an empty product id when no product is
        // set, and the choice is stored before dismissing so the next getComponusDiscountMoney
        // call reports its discount.
        compountsDialog?.setOnItemClickListener { _, coupons ->
            listener(product?.productId ?: "", coupons)
            selectComponus = coupons
            compountsDialog?.dismiss()
        }
        compountsDialog?.show()
    }

    private fun showServiceContentDialog() {
        // Created with whatever product is set at the first tap; a later setData does not update
        // an existing dialog.
        if (sercviceContentDialog == null) {
            sercviceContentDialog =
                ServiceContentDialog(context, product)
        }
        sercviceContentDialog?.show()
    }

    fun setData(product: Product?) {
        this.product = product
        // A null product clears the stored product but leaves the displayed texts unchanged.
        product?.let {
            findViewById<TextView>(R.id.tv_product).text = it.productName
            findViewById<TextView>(R.id.tv_risk_level).text = DataManager.getRiskLevel(it.riskLevel ?: "")
            findViewById<LeftRightView>(R.id.tv_price).setText(it.realPrice.toYuan().toPlainString().addYuanSymbol())
            // A foreverState of "y" shows the permanent label; any other value shows effectiveDay
            // followed by the day suffix, so 30 becomes "30天".
            findViewById<TextView>(R.id.tv_service_time).text =
                if (it.foreverState == "y") context.getString(R.string.permanent) else "${it.effectiveDay}天"
        }
    }

    /**
     * Returns 0 when no coupon is selected, when the product is not in orderRecord, or when the
     * selected coupon id is not among the item's coupons. If several items share the product id,
     * the last one sets both orderItem and the returned amount.
     */
    fun getComponusDiscountMoney(orderRecord: OrderRecord?): Long {
        var discountAmount = 0L
        orderRecord?.orderItems?.forEach {
            if (it.productId == product?.productId) {
                orderItem = it
                if (selectComponus == null) {
                    val count = OrderService.getProductUseableCoupons(it)
                    findViewById<TextView>(R.id.tv_discount_money)
                        .text = OrderService.getCouponsDesByCount(count)
                    if (count > 0) {
                        findViewById<TextView>(R.id.tv_discount_money).setTextColor(yellow)
                        findViewById<ImageView>(R.id.iv_arrow).setColorFilter(yellow)
                    } else {
                        findViewById<TextView>(R.id.tv_discount_money).setTextColor(gray)
                        findViewById<ImageView>(R.id.iv_arrow).setColorFilter(gray)
                    }
                } else {
                    // Matches on userCouponId. For example, a selected coupon whose entry has
                    // discountAmount 500 returns 500 and displays it, formatted by toYuan and
                    // addYuanSymbolWithFlag and followed by its rule text; a null amount counts as
                    // 0.
                    it.coupons?.forEach { coupons ->
                        if (coupons.userCouponId == selectComponus?.userCouponId) {
                            discountAmount = coupons.discountAmount ?: 0L
                            val rule = OrderService.getCouponsRule(coupons.data)
                            findViewById<TextView>(R.id.tv_discount_money)
                                .text = discountAmount.toYuan().toPlainString().addYuanSymbolWithFlag() + rule
                        }
                    }
                }
            }
        }
        return discountAmount
    }

    /**
     * Replaces the previous callback, so only the latest listener is called.
     */
    fun setOnComponusSelectListener(listener: (productId: String, coupons: Coupons?) -> Unit) {
        this.listener = listener
    }

}
