/*
 * Shows an order's payment breakdown in a dialog: the total, one row per order item, an optional
 * discount block listing coupons, the payable amount, and either the amount paid or an unpaid
 * label. The caller supplies the order as a lambda through the public showData. onViewCreated
 * invokes it once and renders the result with the private showData. Each rebuilt container is
 * cleared first, so a second render replaces its rows instead of adding to them.
 */
package com.dornevan.order.main

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dornevan.format.MoneyFormat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderDialogFragmentPaymentDetailsBinding
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.widget.ServiceInfoView
import com.dornevan.span.appendAbsoluteSize
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

class PaymentDetailsDialogFragment :
    BaseBindingDialogFragment<OrderDialogFragmentPaymentDetailsBinding>() {
    companion object {
        /**
         * The arguments bundle stays empty; the order reaches the dialog only through showData.
         */
        fun newInstance(): PaymentDetailsDialogFragment {
            val args = Bundle()

            val fragment = PaymentDetailsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holding a supplier instead of an order defers reading the data until the view exists.
     */
    private var mShowData: (() -> OrderData?)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialogClose.setOnClickListener { dismiss() }

        // If no supplier was set, or it returns null, the views keep their layout defaults.
        mShowData?.invoke()?.let { showData(it) }
    }

    /**
     * This has to be called before onViewCreated, because that is the only place the supplier is
     * read.
     */
    fun showData(orderData: () -> OrderData?) {
        mShowData = orderData
    }

    /**
     * 显示数据
     */
    private fun showData(orderData: OrderData) {
        binding.totalPriceValue.text = "¥ ${MoneyFormat.toYuan(orderData.totalMoney)}"

        // Clearing first keeps item rows from being duplicated when the data is rendered again.
        binding.totalPriceRoot.removeAllViews()
        orderData.orderItems?.forEach { orderItemData ->
            ServiceInfoView(requireContext()).also { view ->
                view.setBackgroundResource(R.drawable.bg_sh_fff5f5f5_8)
                view.setServiceName(orderItemData.productName, Typeface.DEFAULT)
                view.setServicePrice(MoneyFormat.toYuan(orderItemData.productPrice))
            }.also {
                // The bottomMargin of 12 is in pixels, because LayoutParams margins are pixel
                // values.
                binding.totalPriceRoot.addView(it, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { lp -> lp.bottomMargin = 12 })
            }
        }

        // A null discount counts as 0, which both prints "-¥ " with zero and hides the coupon
        // block below.
        val discountMoney = orderData.discountMoney ?: 0
        binding.preferentialValue.text = "-¥ ${MoneyFormat.toYuan(discountMoney)}"

        // The block is hidden whenever the discount is 0, even if the order carries coupons.
        if (discountMoney == 0) {
            binding.preferentialRoot.setGone()
        } else {
            binding.preferentialRoot.setVisible()

            binding.preferentialRoot.removeAllViews()

            // Coupons are gathered in a fixed order: each item's coupons in item order, then order
            // coupons, then upgrade coupons, with no duplicate removal.
            val couponList = mutableListOf<OrderData.Coupons>()
            orderData.orderItems?.forEach {
                it.coupons?.let { coupons -> couponList.addAll(coupons) }
            }
            orderData.orderCoupons?.let { couponList.addAll(it) }
            orderData.upgradeCoupons?.let { couponList.addAll(it) }

            couponList.forEach { coupons ->
                ServiceInfoView(requireContext()).also { view ->
                    view.setBackgroundResource(R.drawable.bg_sh_fff5f5f5_8)
                    view.setServiceName(coupons.userCouponName ?: "--", Typeface.DEFAULT)
                    view.setServicePrice(MoneyFormat.toYuan(coupons.discountAmount),getColor(R.color._FFF7A636))
                }.also {
                    binding.preferentialRoot.addView(it, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also { lp -> lp.bottomMargin = 12 })
                }
            }
        }

        binding.paymentShouldBeMadeValue.text =
            "¥ ${MoneyFormat.toYuan(orderData.payableMoney)}"

        // Only PAY_STATUS_PAID shows payMoney; every other status, including null, shows the
        // unpaid label in grey.
        when (orderData.payStatus) {
            OrderData.PAY_STATUS_PAID -> {
                binding.actualPaymentValue.also { view ->
                    view.setTextColor(getColor(R.color._FFE6353A))
                    val spanBuilder = SpannableStringBuilder()
                    // The currency sign is set at size 12 and the amount at size 16, so the figure
                    // stands out.
                    spanBuilder.appendAbsoluteSize("¥ ", 12)
                    spanBuilder.appendAbsoluteSize(MoneyFormat.toYuan(orderData.payMoney), 16)
                    view.text = SpannedString(spanBuilder)
                }
            }
            else -> {
                binding.actualPaymentValue.also { view ->
                    view.setTextColor(getColor(R.color._FF999999))
                    view.text = "未付款"
                }
            }
        }
    }
}
