/*
 * Shows the user's order history as a list that can be pulled to refresh. onCreate passes a fixed
 * key to BuryService.bury and starts loadData. loadData fetches one large page of orders, parses
 * each order item's attach JSON into a ProductAttachBean, and rebuilds each OrderData with those
 * products. It then hands the list to showOrderList, which puts the order rows and one footer row
 * into a MergeAdapter, or shows a single empty-state row instead. bindData fills each recycled
 * order row with service names, dates, payment text and a state label.
 */
package com.dornevan.order.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.MergeAdapter
import com.dornevan.format.MoneyFormat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderActivityOrderRecordBinding
import com.dornevan.order.databinding.OrderViewHolderRecordEmptyBinding
import com.dornevan.order.databinding.OrderViewHolderOrderBottomBinding
import com.dornevan.order.databinding.OrderViewHolderRecordOrderBinding
import com.dornevan.order.main.OrderUpgradeTipsPopupWindow
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.ProductAttachBean
import com.dornevan.order.webservice.effectiveDay
import com.dornevan.order.webservice.orderState
import com.dornevan.order.webservice.isUpgrade
import com.dornevan.order.widget.ServiceInfoView
import com.dornevan.span.appendForegroundColor
import com.dornevan.span.appendForegroundColorAbsoluteSize
import com.dornevan.webservice.GsonManager
import com.dornevan.widget.setRightIcon
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.time2Str
import com.zenvora.common.BuryService
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.launch

class OrderRecordActivity : BaseBindingActivity<OrderActivityOrderRecordBinding>() {
    companion object {
        /**
         * Starts this screen from the given Context; no extras are put on the Intent, so the
         * screen needs no input.
         */
        fun toOrderRecordActivity(context: Context) {
            context.startActivity(Intent(context, OrderRecordActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuryService.bury("me_order_record")
        // All orders arrive in one request, so load-more stays off and only pull-to-refresh
        // triggers a reload.
        binding.refreshView.setEnableLoadMore(false)
        binding.refreshView.setOnRefreshListener { loadData(true) }

        // The first load passes false so that the full-screen loading view is shown; refreshes
        // pass true because the refresh header already shows progress.
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
            if (!isRefresh) {
                showLoadingView()
            }
            // Asks for page 1 with page size 99999 so that the whole history comes back in a
            // single page.
            val response = OrderWebservice.queryMyService(1, 99999)
            // Both indicators are cleared before the result is checked, so neither stays visible
            // when the request fails.
            hideLoadingView()
            binding.refreshView.finishRefresh()
            if (response.isSuccessful()) {
                // A missing info or list becomes an empty list, which showOrderList turns into the
                // empty view. The list is copied as mutable so that entries can be replaced by
                // index below.
                val list = response.info?.list?.toMutableList() ?: mutableListOf<OrderData>()
                list.forEachIndexed { index, it ->
                    val productAttachList = mutableListOf<ProductAttachBean>()
                    // Each item's attach string is parsed with the shared Gson instance. An order
                    // whose orderItems is null ends up with an empty products list.
                    it.orderItems?.forEach { item ->
                        val bean = GsonManager.gson.fromJson(item.attach,ProductAttachBean::class.java)
                        // the parent product is placed first
                        if (bean.parentId == 0) {
                            // Inserting at 0 puts the last parentId 0 bean seen at the head. For
                            // example, items A (parent 0), B (parent 5), C (parent 0) give [A],
                            // then [A, B], then [C, A, B].
                            productAttachList.add(0, bean)
                        }else{
                            productAttachList.add(bean)
                        }
                    }
                    // The order is replaced by a copy that carries the rebuilt products. The list
                    // size never changes, so replacing entries by index during forEachIndexed is
                    // allowed.
                    list[index] = it.copy(products = productAttachList)

                }
                showOrderList(list)
            } else {
                // A failed response shows the same empty view as an empty list.
                showEmptyView()
            }
        }
    }

    fun showOrderList(list: List<OrderData>) {
        if (list.isEmpty()) {
            showEmptyView()
            return
        }
        // MergeAdapter shows the rows of its adapters one after another in the order they were
        // added, so the footer comes after the last order.
        val adapter = MergeAdapter()
        adapter.addAdapter(object : BaseViewBindingQuickAdapter<OrderData, OrderViewHolderRecordOrderBinding>(list) {
            override fun bindData(holder: BaseViewBindingViewHolder<OrderData, OrderViewHolderRecordOrderBinding>, data: OrderData) {
                this@OrderRecordActivity.bindData(holder, data)
            }
        })
        adapter.addAdapter(object :
                BaseViewBindingQuickAdapter<Any, OrderViewHolderOrderBottomBinding>(listOf(Any())) {})
        binding.recyclerView.adapter = adapter
    }

    fun showEmptyView() {
        // Swapping in the empty adapter replaces any list already shown. A refresh that fails
        // after a successful load therefore clears the orders on screen.
        binding.recyclerView.adapter = createEmptyAdapter()
    }

    /**
     * Rows are recycled, so each bind has to set every view again; the order state branches below
     * also reset the icon and the click listener.
     */
    private fun bindData(holder: BaseViewBindingViewHolder<OrderData, OrderViewHolderRecordOrderBinding>, data: OrderData) {
        data.run {
            holder.viewBinding.run {
                // Clears the service views left by the order this row showed before, so that they
                // don't pile up.
                orderServiceRoot.removeAllViews()
                data.orderItems?.forEach {
                    val serviceInfoView = ServiceInfoView(holder.getContext())
                    serviceInfoView.setServiceName(it.productName)
                    serviceInfoView.setServicePrice("")
                    // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The bottom margin of
                    // 12 is in raw pixels, not dp.
                    orderServiceRoot.addView(serviceInfoView, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 12 })
                }
                effectiveDate.text = buildSpannedString {
                    append("生效日期：")
                    // A null serviceStartTime shows "--" in place of a date.
                    appendForegroundColor(data.serviceStartTime?.time2Str("yyyy-MM-dd") ?: "--", holder.getColor(R.color._FF323232))
                }
                servicePeriod.text = buildSpannedString {
                    append("服务期：")
                    appendForegroundColor(data.effectiveDay, holder.getColor(R.color._FF323232))
                }
                // Only PAY_STATUS_PAID shows an amount. Every other pay status shows the unpaid
                // label in grey.
                when (data.payStatus) {
                    OrderData.PAY_STATUS_PAID -> {
                        actualPayment.text = buildSpannedString {
                            append("实付：")
                            // The currency sign is drawn at size 12 and the text from
                            // MoneyFormat.toYuan at size 18, both in the same red.
                            appendForegroundColorAbsoluteSize("¥ ", holder.getColor(R.color._FFE6353A), 12)
                            appendForegroundColorAbsoluteSize(MoneyFormat.toYuan(data.payMoney), holder.getColor(R.color._FFE6353A), 18)
                        }
                    }
                    else -> {
                        actualPayment.text = buildSpannedString {
                            append("实付：")
                            appendForegroundColor("未付款", holder.getColor(R.color._FF999999))
                        }
                    }
                }

                // Every branch sets the text, the color, the right icon and the click listener. An
                // orderState that matches no branch adds no else case, so the row keeps the label
                // and listener from its previous binding.
                when (data.orderState) {
                    OrderData.ORDER_STATE_WAIT_TO_PAY -> {
                        orderState.text = "待付款"
                        orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_UNDER_REVIEW -> {
                        orderState.text = "审核中"
                        orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_FINISH -> {
                        orderState.text = "已完成"
                        orderState.setTextColor(holder.getColor(R.color._FF999999))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_CLOSE -> {
                        orderState.text = "订单已关闭"
                        orderState.setTextColor(holder.getColor(R.color._FF999999))
                        // Only closed orders that are upgrades get the tip icon and a tappable
                        // label. Other closed orders clear both, so a recycled row doesn't keep a
                        // stale popup listener.
                        if (data.isUpgrade) {
                            orderState.setRightIcon(R.drawable.order_ic_order_close_tips)
                            orderState.setOnClickListener {
                                val popupWindow = OrderUpgradeTipsPopupWindow(holder.getContext())
                                // The popup opens under the label, with an x offset of 0 and a y
                                // offset of 6 dp converted to pixels.
                                popupWindow.showAsDropDownRight(orderState, 0, 6.getDp().toInt())
                            }
                        } else {
                            orderState.setRightIcon(0)
                            orderState.setOnClickListener(null)
                        }
                    }
                    OrderData.ORDER_STATE_QUESTIONNAIRE_TO_BE_IMPROVED, OrderData.ORDER_STATE_QUESTIONNAIRE_FAILED -> {
                        // These two states share one color and one handler and differ only in
                        // their text, which depends on whether the state is the failed one.
                        orderState.text = if (OrderData.ORDER_STATE_QUESTIONNAIRE_FAILED == data.orderState) "回访问卷未通过" else "回访问卷待完善"
                        orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_WAIT_TO_SIGN -> {
                        orderState.text = "待签字"
                        orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_CANCEL -> {
                        orderState.text = "订单已取消"
                        orderState.setTextColor(holder.getColor(R.color._FF999999))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_REFUND_PROCESSING_IN_PROGRESS -> {
                        orderState.text = "退款处理中"
                        orderState.setTextColor(holder.getColor(R.color._FF2882FF))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_REFUND_IN_PROGRESS -> {
                        orderState.text = "退款中"
                        orderState.setTextColor(holder.getColor(R.color._FF2882FF))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                    OrderData.ORDER_STATE_REFUNDED -> {
                        orderState.text = "已退款"
                        orderState.setTextColor(holder.getColor(R.color._FF999999))
                        orderState.setRightIcon(0)
                        orderState.setOnClickListener(null)
                    }
                }
            }
        }

    }

    private fun createEmptyAdapter(): BaseViewBindingQuickAdapter<Any, OrderViewHolderRecordEmptyBinding> {
        // Holds one placeholder item, so the empty layout appears exactly once.
        return object : BaseViewBindingQuickAdapter<Any, OrderViewHolderRecordEmptyBinding>(listOf(Any())) {}
    }
}
