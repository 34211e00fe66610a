/*
 * Shows one tab of a user's orders as a pull-to-refresh list of order cards, each with
 * state-specific actions. The fragment's type argument picks the order category and is passed into
 * the OrderViewModel constructor. loadData starts a fetch, and the orderList flow delivers either
 * an error or the list to the UI. showOrderList then fills the RecyclerView with order cards plus
 * a footer row. Each card is drawn by bindData, whose buttons open dialogs, start other
 * activities, or ask the host MyOrderActivity to pay or sign. Cancelling goes through the
 * cancelOrder flow, which reloads the list when it succeeds.
 */
package com.dornevan.order.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.buildSpannedString
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.recyclerview.widget.MergeAdapter
import com.blankj.utilcode.util.ClipboardUtils
import com.dornevan.alert.NewAlertDialog
import com.dornevan.flow.collect
import com.dornevan.flow.collectShowErrorToast
import com.dornevan.format.MoneyFormat
import com.dornevan.order.Constants
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderFragmentOrderNewBinding
import com.dornevan.order.databinding.OrderViewHolderEmptyBinding
import com.dornevan.order.databinding.OrderViewHolderLoadingBinding
import com.dornevan.order.databinding.OrderViewHolderOrderBinding
import com.dornevan.order.databinding.OrderViewHolderOrderBottomBinding
import com.dornevan.order.questionnaire.MyQuestionnaireActivity
import com.dornevan.order.signature.SignatureActivity
import com.dornevan.order.webservice.effectiveDay
import com.dornevan.order.webservice.orderState
import com.dornevan.order.webservice.payTypeStr
import com.dornevan.order.webservice.isUpgrade
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.widget.ServiceInfoView
import com.dornevan.span.appendAbsoluteSize
import com.dornevan.span.appendForegroundColor
import com.dornevan.span.appendForegroundColorAbsoluteSize
import com.dornevan.toast.showTextShortToast
import com.dornevan.widget.setRightIcon
import com.zenvora.base.BaseBindingPagerFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible

/**
 * List fragment for one order category. The whole RecyclerView adapter is swapped between loading,
 * empty and content states rather than updated in place.
 */
class OrderFragment : BaseBindingPagerFragment<OrderFragmentOrderNewBinding>() {

    companion object {
        /**
         * Bundle key under which newInstance stores the category, read back by mType.
         */
        private const val ARGUMENTS_KEYS_TYPE = "type"

        /**
         * Factory the host uses to create a page. The type ends up in the ViewModel constructor,
         * so each category gets its own OrderViewModel.
         */
        fun newInstance(type: Int): OrderFragment {
            val bundle = Bundle()
            bundle.putInt(ARGUMENTS_KEYS_TYPE, type)
            return OrderFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * 当前参数
     */
    private val mType: Int by lazy {
        // Falls back to 0 when there are no arguments or the key is missing, for example when the
        // fragment was not created through newInstance.
        arguments?.getInt(ARGUMENTS_KEYS_TYPE, 0) ?: 0
    }

    /**
     * Fragment-scoped ViewModel built by a custom factory, because the ViewModel needs the
     * category passed in at construction time.
     */
    private val mOrderViewModel: OrderViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Uses reflection to find a public constructor taking a single Int and passes
                // mType to it. OrderViewModel must declare exactly such a constructor, or
                // getConstructor throws NoSuchMethodException on first access.
                return modelClass.getConstructor(Int::class.java)
                    .newInstance(mType)
            }
        }
    }

    /**
     * Wires pull-to-refresh, subscribes to both ViewModel flows and starts the first load. The
     * subscriptions must exist before loadData so the first result is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only pull-down refresh is used; the whole list comes back in one response, so paging by
        // load-more stays off.
        binding.refreshView.setEnableLoadMore(false)
        // A manual pull goes through loadData, which shows the loading adapter and blocks further
        // pulls until a result arrives.
        binding.refreshView.setOnRefreshListener {
            loadData()
        }
        // flowWithLifecycle only collects while the view's lifecycle is at least STARTED, so a
        // list delivered in the background is applied when the page becomes visible again.
        mOrderViewModel.orderList.flowWithLifecycle(
            lifecycle,
            Lifecycle.State.STARTED
        ).collect<List<OrderData>>(
            this,
            { error ->
                binding.refreshView.finishRefresh()
                // Re-enables the pull that loadData turned off; without this a failed load would
                // leave the list unrefreshable.
                binding.refreshView.setEnableRefresh(true)
                hideLoadingView()
                showTextShortToast(error)
                // A failed load replaces any previously shown orders with the empty-state row.
                showEmptyView()
            },
            { list ->
                binding.refreshView.finishRefresh()
                // Same unlock as the error path, so every completed load, whether it fails or
                // succeeds, restores pull-to-refresh.
                binding.refreshView.setEnableRefresh(true)
                hideLoadingView()
                showOrderList(list)
            }
        )
        // Cancel results are only collected while RESUMED, so the toast and reload happen only
        // while the user is looking at this page.
        mOrderViewModel.cancelOrder.flowWithLifecycle(
            lifecycle,
            Lifecycle.State.RESUMED
        ).collectShowErrorToast<String>(this) {
            // The emitted String is shown as the success message, then the list is reloaded so the
            // cancelled order shows its new state.
            showTextShortToast(it)
            // 更新数据
            refreshData()
        }
        loadData()
    }

    /**
     * Reloads without switching to the loading adapter or locking the refresh view, so the current
     * list stays on screen until the new one arrives. Unlike loadData it is public, so code
     * outside the fragment can trigger a reload.
     */
    fun refreshData() {
        mOrderViewModel.loadData()
    }

    /**
     * Full reload: shows the loading row and disables pull-to-refresh until the orderList
     * collector receives a result. That collector always re-enables refresh, on both success and
     * error.
     */
    private fun loadData() {
        showLoadingView()
        binding.refreshView.setEnableRefresh(false)
        mOrderViewModel.loadData()
    }

    /**
     * Builds a fresh adapter for each delivered list. An empty list shows the empty row instead of
     * a lone footer.
     */
    private fun showOrderList(list: List<OrderData>) {
        if (list.isEmpty()) {
            showEmptyView()
            return
        }
        // MergeAdapter concatenates its children in the order they are added, so the order cards
        // come first and the footer is always the last row.
        val adapter = MergeAdapter()
        adapter.addAdapter(object : BaseViewBindingQuickAdapter<OrderData, OrderViewHolderOrderBinding>(list) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<OrderData, OrderViewHolderOrderBinding>,
                data: OrderData
            ) {
                // Delegates to the fragment's own bindData, which needs fragment members such as
                // the ViewModel and requireActivity().
                this@OrderFragment.bindData(holder, data)
            }
        })
        // 列表底部
        adapter.addAdapter(object : BaseViewBindingQuickAdapter<Any, OrderViewHolderOrderBottomBinding>(listOf(Any())) {

        })
        // Replacing the adapter rebinds every row. Listeners capture each row's OrderData at bind
        // time, so they always refer to the newest list.
        binding.recyclerView.adapter = adapter
    }

    /**
     * Puts in a single-row adapter whose row shows an animated loading GIF.
     */
    protected fun showLoadingView() {
        binding.recyclerView.adapter = createLoadingAdapter()
    }

    /**
     * Puts in a single-row adapter with the empty-state layout. It is used both for an empty list
     * and after an error.
     */
    private fun showEmptyView() {
        binding.recyclerView.adapter = createEmptyAdapter()
    }

    /**
     * Fills one order card. Holders are recycled, so every branch sets or resets every view it
     * controls (text, colour, icon, listener, visibility); otherwise a reused card would keep the
     * previous order's state.
     */
    private fun bindData(
        holder: BaseViewBindingViewHolder<OrderData, OrderViewHolderOrderBinding>,
        data: OrderData
    ) {
        val viewBinding = holder.viewBinding
        // The order number is both shown and copied on tap.
        viewBinding.orderId.text = data.orderNo
        viewBinding.orderId.setOnClickListener {
            // 点击复制订单号
            ClipboardUtils.copyText(data.orderNo)
            showTextShortToast("订单号复制成功")
        }
        // Clears service rows left over from the last order bound to this recycled holder before
        // adding this order's items.
        viewBinding.orderServiceRoot.removeAllViews()
        // 订单子单
        data.orderItems?.forEach { item ->
            val serviceInfoView = ServiceInfoView(holder.getContext())
            // A null orderItems list adds no rows, leaving the service area empty.
            serviceInfoView.setServiceName(item.productName)
            serviceInfoView.setServicePrice(MoneyFormat.toYuan(item.productPrice))
            viewBinding.orderServiceRoot.addView(
                serviceInfoView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The margin is a plain pixel value, since no dp conversion is applied to it,
                    // unlike the popup offsets further down.
                    bottomMargin = 12
                }
            )
        }
        // 服务周期
        viewBinding.servicePeriod.text = buildSpannedString {
            append("服务期：")
            // Only the period value is coloured; the label keeps the TextView's default colour.
            appendForegroundColor(data.effectiveDay, holder.getColor(R.color._FF323232))
        }
        // 付款方式
        viewBinding.paymentMethod.text = data.payTypeStr
        // 实付
        if (data.payStatus != OrderData.PAY_STATUS_PAID) {
            viewBinding.actualPayment.text = buildSpannedString {
                append("实付：")
                appendForegroundColor("未付款", holder.getColor(R.color._FF999999))
            }
        } else {
            viewBinding.actualPayment.text = buildSpannedString {
                append("实付：")
                // The currency sign is drawn at size 12 and the amount at size 18, so the figure
                // stands out next to its symbol.
                appendForegroundColorAbsoluteSize(
                    "¥ ",
                    holder.getColor(R.color._FFE6353A),
                    12
                )
                appendForegroundColorAbsoluteSize(
                    MoneyFormat.toYuan(data.payMoney),
                    holder.getColor(R.color._FFE6353A),
                    18
                )
            }
        }
        // 优惠
        val discountMoney = data.discountMoney
        // Both a missing discount and a zero discount hide the row. It is made visible again
        // explicitly below, because recycled cards may have hidden it.
        if (discountMoney == null || discountMoney == 0) {
            viewBinding.preferential.setGone()
        } else {
            viewBinding.preferential.setVisible()
            viewBinding.preferential.text = buildSpannedString {
                append("优惠: ")
                appendForegroundColorAbsoluteSize(
                    "-¥",
                    holder.getColor(R.color._FFF7A636),
                    12
                )
                appendForegroundColorAbsoluteSize(
                    MoneyFormat.toYuan(discountMoney),
                    holder.getColor(R.color._FFF7A636),
                    14
                )
            }
        }
        // The first when sets the status label and the two action buttons; a second when below
        // sets up the "more" menu.
        val orderState = data.orderState
        when (orderState) {
            OrderData.ORDER_STATE_WAIT_TO_PAY -> {
                // 待付款
                viewBinding.orderState.text = "待付款"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                // setRightIcon(0) clears any tips icon that the closed-order branch may have set
                // on this recycled view.
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                // 取消订单
                viewBinding.strokeButton.setVisible()
                viewBinding.strokeButton.setText(R.string.order_cancel_order)
                viewBinding.strokeButton.setOnClickListener {
                    showCancelOrderDialog(data)
                }
                // 立即支付
                viewBinding.semicircleButton.setVisible()
                viewBinding.semicircleButton.isEnabled = true
                viewBinding.semicircleButton.setText(R.string.order_go_to_pay)
                viewBinding.semicircleButton.setOnClickListener {
                    // 立即支付
                    showPayDialog(data)
                }
            }
            // Awaiting signature: only the primary button is shown, and it asks the host activity
            // to start signing.
            OrderData.ORDER_STATE_WAIT_TO_SIGN -> {
                // 待签字
                viewBinding.orderState.text = "待签字"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                // 立即签字
                viewBinding.strokeButton.setGone()
                viewBinding.semicircleButton.setVisible()
                viewBinding.semicircleButton.isEnabled = true
                viewBinding.semicircleButton.setText(R.string.order_go_sign)
                viewBinding.semicircleButton.setOnClickListener {
                    signature(data)
                }
            }
            // Under review, finished, closed and questionnaire states all offer a service details
            // button. Its dialog loads data through the ViewModel.
            OrderData.ORDER_STATE_UNDER_REVIEW -> {
                // 审核中
                viewBinding.orderState.text = "审核中"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setVisible()
                viewBinding.strokeButton.setText(R.string.order_service_details)
                viewBinding.strokeButton.setOnClickListener {
                    showServiceDetailsDialogFragment(data)
                }
                // Invisible rather than gone, so it keeps its space and the stroke button does not
                // shift position.
                viewBinding.semicircleButton.setInvisible()
            }
            OrderData.ORDER_STATE_FINISH -> {
                // 已完成
                viewBinding.orderState.text = "已完成"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF999999))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setVisible()
                viewBinding.strokeButton.setText(R.string.order_service_details)
                viewBinding.strokeButton.setOnClickListener {
                    showServiceDetailsDialogFragment(data)
                }
                viewBinding.semicircleButton.setInvisible()
            }
            OrderData.ORDER_STATE_CANCEL -> {
                // 已取消
                viewBinding.orderState.text = "订单已取消"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF999999))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setInvisible()
                viewBinding.semicircleButton.setInvisible()
            }
            // Closed orders that can be upgraded get a tips icon and a popup on the status label;
            // other closed orders clear both.
            OrderData.ORDER_STATE_CLOSE -> {
                // 订单已关闭
                viewBinding.orderState.setText("订单已关闭")
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF999999))
                // 若可升级，则显示提示信息
                if (data.isUpgrade) {
                    // 显示提示icon
                    viewBinding.orderState.setRightIcon(R.drawable.order_ic_order_close_tips)
                    // 点击查看提示
                    viewBinding.orderState.setOnClickListener {
                        // The popup sits under the label's right edge, pushed 6dp down.
                        OrderUpgradeTipsPopupWindow(holder.getContext()).showAsDropDownRight(
                            viewBinding.orderState,
                            0,
                            6.dp.toInt()
                        )
                    }
                } else {
                    viewBinding.orderState.setRightIcon(0)
                    viewBinding.orderState.setOnClickListener(null)
                }
                viewBinding.strokeButton.setVisible()
                viewBinding.strokeButton.setText(R.string.order_service_details)
                viewBinding.strokeButton.setOnClickListener {
                    showServiceDetailsDialogFragment(data)
                }
                viewBinding.semicircleButton.setInvisible()
            }
            // Both questionnaire states share one layout and differ only in the label chosen from
            // orderState.
            OrderData.ORDER_STATE_QUESTIONNAIRE_TO_BE_IMPROVED,
            OrderData.ORDER_STATE_QUESTIONNAIRE_FAILED,
            -> {
                // 待完善回访问卷 & 回访问卷不通过
                viewBinding.orderState.text = if (orderState == OrderData.ORDER_STATE_QUESTIONNAIRE_FAILED) {
                    "回访问卷未通过"
                } else {
                    "回访问卷待完善"
                }
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FFF7A636))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setVisible()
                viewBinding.strokeButton.setText(R.string.order_service_details)
                viewBinding.strokeButton.setOnClickListener { showServiceDetailsDialogFragment(data) }
                viewBinding.semicircleButton.setVisible()
                viewBinding.semicircleButton.isEnabled = true
                viewBinding.semicircleButton.setText(R.string.order_to_improve)
                viewBinding.semicircleButton.setOnClickListener {
                    // Only the first questionnaire is opened. If the list is null or empty, the
                    // tap does nothing.
                    data.orderQuestionnaires?.let { list ->
                        if (list.isNotEmpty()) {
                            val orderQuestionnaireVo = list.first()
                            // The order id is passed as a string, and the result comes back to the
                            // activity under REQUEST_CODE_QUESTIONNAIRE.
                            MyQuestionnaireActivity.toMyQuestionnaireActivity(
                                requireActivity(),
                                orderQuestionnaireVo.questionnaireId,
                                data.id.toString(),
                                Constants.REQUEST_CODE_QUESTIONNAIRE
                            )
                        }
                    }
                }
            }
            // Refund processing: with no agreements the primary button hides. Otherwise it either
            // leads to signing or shows a disabled "already signed" state.
            OrderData.ORDER_STATE_REFUND_PROCESSING_IN_PROGRESS -> {
                // 退款处理中
                viewBinding.orderState.text = "退款处理中"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF2882FF))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setGone()
                val refundAgreements = data.orderRefundAgreements
                if (refundAgreements.isNullOrEmpty()) {
                    viewBinding.semicircleButton.setInvisible()
                } else {
                    viewBinding.semicircleButton.setVisible()
                    // result becomes true if any agreement has signStatus "unsigned".
                    // return@forEach only ends the current lambda call, so the remaining items are
                    // still visited. For example, signed, unsigned, signed gives true.
                    val unSigned = refundAgreements.run {
                        var result = false
                        forEach { vo ->
                            if (vo.signStatus == "unsigned") {
                                result = true
                                return@forEach
                            }
                        }
                        result
                    }
                    if (unSigned) {
                        viewBinding.semicircleButton.isEnabled = true
                        viewBinding.semicircleButton.setText(R.string.order_sign_an_agreement)
                        viewBinding.semicircleButton.setOnClickListener {
                            // 签署退款协议
                            SignatureActivity.toSignatureOrderRefundActivity(
                                requireActivity(),
                                data.id.toString(),
                                refundAgreements.map { vo ->
                                    vo.agreementId
                                }.toTypedArray(),
                                Constants.REQUEST_CODE_SIGNATURE_ORDER_REFUND
                            )
                        }
                    } else {
                        viewBinding.semicircleButton.setVisible()
                        // Disabling the button and showing the gray state signal that nothing is
                        // left to sign.
                        viewBinding.semicircleButton.isEnabled = false
                        viewBinding.semicircleButton.showGrayState()
                        viewBinding.semicircleButton.setText(R.string.order_the_agreement_has_been_signed)
                        viewBinding.semicircleButton.setOnClickListener(null)
                    }
                }
            }
            // Refund in progress: if there are any agreements, the button is always shown in its
            // disabled "already signed" state.
            OrderData.ORDER_STATE_REFUND_IN_PROGRESS -> {
                // 退款中
                viewBinding.orderState.text = "退款中"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF2882FF))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setGone()
                val refundAgreements = data.orderRefundAgreements
                if (refundAgreements.isNullOrEmpty()) {
                    viewBinding.semicircleButton.setInvisible()
                } else {
                    viewBinding.semicircleButton.setVisible()
                    viewBinding.semicircleButton.isEnabled = false
                    viewBinding.semicircleButton.showGrayState()
                    viewBinding.semicircleButton.setText(R.string.order_the_agreement_has_been_signed)
                }
            }
            // Refunded cards replace the actual payment line set earlier with the refund amount
            // and hide the discount. This relies on running after the payment and discount code
            // above.
            OrderData.ORDER_STATE_REFUNDED -> {
                // "已退款"
                viewBinding.orderState.text = "已退款"
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF999999))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.preferential.setGone() // 隐藏优惠
                viewBinding.actualPayment.text = buildSpannedString {
                    append("退款成功：")
                    appendAbsoluteSize("¥ ", 12)
                    appendAbsoluteSize(MoneyFormat.toYuan(data.refundAmount), 18)
                }
                viewBinding.strokeButton.setGone()
                viewBinding.semicircleButton.setGone()
            }
            else -> {
                // Unknown states get a blank label and no actions, so a recycled card shows
                // nothing stale.
                viewBinding.orderState.text = ""
                viewBinding.orderState.setTextColor(holder.getColor(R.color._FF999999))
                viewBinding.orderState.setRightIcon(0)
                viewBinding.orderState.setOnClickListener(null)
                viewBinding.strokeButton.setInvisible()
                viewBinding.semicircleButton.setInvisible()
            }
        }
        // Refunded orders hide the "more" entry; every other state builds a menu that always
        // starts with "付款详情".
        when (orderState) {
            OrderData.ORDER_STATE_REFUNDED -> {
                // 已退款不显示更多信息
                viewBinding.more.setGone()
            }
            else -> {
                // 更多
                viewBinding.more.setVisible()
                // The "我的回访问卷" entry appears only when attachBean requires the questionnaire
                // workflow and questionnaireStatus is "perfected" or "reperfect". A null
                // attachBean leaves just one entry.
                val menuList = arrayListOf<String>().apply {
                    add("付款详情")
                    data.attachBean?.let { attachBean ->
                        if ("require" == attachBean.questionnaireWorkFlow) {
                            if (data.questionnaireStatus == "perfected"
                                || data.questionnaireStatus == "reperfect"
                            ) {
                                this.add("我的回访问卷")
                            }
                        }
                    }
                }
                // The menu list is built at bind time, and the popup is created on each tap.
                viewBinding.more.setOnClickListener {
                    OrderMorePopupWindow(holder.getContext(), menuList) {
                        // Menu items are matched by their exact label string, so these cases must
                        // stay identical to the strings added to menuList.
                        when (it) {
                            "付款详情" -> {
                                showPaymentDetailsDialogFragment(data)
                            }
                            "我的回访问卷" -> {
                                // 跳转回访问卷
                                data.orderQuestionnaires?.let { list ->
                                    if (list.isNotEmpty()) {
                                        val orderQuestionnaireVo = list.first()
                                        // Opens the result screen using the first questionnaire's
                                        // questionnaireResultId. A null or empty list means the
                                        // tap does nothing.
                                        MyQuestionnaireActivity.toMyQuestionnaireResultActivity(
                                            requireActivity(),
                                            orderQuestionnaireVo.questionnaireResultId,
                                            Constants.REQUEST_CODE_QUESTIONNAIRE
                                        )
                                    }
                                }
                            }
                        }
                    }.showAsDropDownTop(
                        viewBinding.more,
                        -8.dp.toInt(),
                        6.dp.toInt()
                    )
                }
            }
        }
    }

    private fun createEmptyAdapter(): BaseViewBindingQuickAdapter<Any, OrderViewHolderEmptyBinding> {
        // Backed by one placeholder item, so the adapter produces exactly one empty-state row.
        return object : BaseViewBindingQuickAdapter<Any, OrderViewHolderEmptyBinding>(listOf(Any())) {

        }
    }

    private fun createLoadingAdapter(): BaseViewBindingQuickAdapter<Any, OrderViewHolderLoadingBinding> {
        // Also holds a single placeholder item, so there is one loading row.
        return object : BaseViewBindingQuickAdapter<Any, OrderViewHolderLoadingBinding>(listOf(Any())) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<Any, OrderViewHolderLoadingBinding>,
                data: Any
            ) {
                super.bindData(holder, data)
                // The GIF is loaded on each bind, so it animates whenever the row is shown.
                GlideUtils.loadGif(holder.viewBinding.loading, R.drawable.ic_loading_gif)
            }
        }
    }

    /**
     * 取消订单
     */
    private fun showCancelOrderDialog(orderData: OrderData) {
        // A confirmation dialog whose left button performs the cancel. The outcome arrives later
        // through the cancelOrder flow that onViewCreated collects.
        NewAlertDialog.Builder(requireContext())
            .run {
                setTitle("取消订单")
                setMessage("取消订单后，您仍可再次购买我们的服务，但需重新下单付款")
                setLeftButton("取消订单") {
                    // 去取消
                    mOrderViewModel.cancelOrder(orderData)
                    it.dismiss()
                }
                setRightButton("我再想想") {
                    it.dismiss()
                }
                show()
            }
    }

    /**
     * 付款详情
     * @param orderData 当前订单
     */
    private fun showPaymentDetailsDialogFragment(orderData: OrderData) {
        // The dialog gets a lambda that simply returns the order this row already holds.
        PaymentDetailsDialogFragment
            .newInstance()
            .apply {
                showData { orderData }
            }
            .show(requireActivity().supportFragmentManager, "PaymentDetailsDialogFragment")
    }

    /**
     * 服务详情
     * @param orderData 当前订单
     */
    private fun showServiceDetailsDialogFragment(orderData: OrderData) {
        // Here the lambda asks the ViewModel for order data and protocol, so the dialog's content
        // comes from getOrderDataAndProtocol rather than from the row's data alone.
        ServiceDetailsDialogFragment
            .newInstance()
            .apply {
                showData {
                    mOrderViewModel.getOrderDataAndProtocol(orderData)
                }
            }
            .show(requireActivity().supportFragmentManager, "ServiceDetailsDialogFragment")
    }

    /**
     * 支付
     */
    private fun showPayDialog(orderData: OrderData) {
        (requireActivity() as MyOrderActivity<*>).showPayDialog(
            mType, orderData
        )
    }

    /**
     * 签字
     */
    private fun signature(orderData: OrderData) {
        (requireActivity() as MyOrderActivity<*>).signature(mType, orderData)
    }

    /**
     * Loading is removed by putting in a different adapter, not by this method, so its body is
     * empty.
     */
    protected fun hideLoadingView() {}
}
