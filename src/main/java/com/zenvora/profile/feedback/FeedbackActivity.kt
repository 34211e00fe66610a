/*
 * Drives a feedback form: the user picks a category loaded from the server, writes a description
 * and sends either an advice or complaint (with a phone number) or a refund request tied to one of
 * their orders. onCreate wires the input listeners and fetches categories. The category result
 * builds the category spinner, which then queries refundable orders and builds the order spinner.
 * currentType, hasOrder, selectedOrder and currentOrderId are shared by the spinner callbacks,
 * changeButtonState and the two submit methods, and mLoadEnd keeps one request in flight at a
 * time.
 */
package com.zenvora.profile.feedback

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.dornevan.order.OrderRouterImpl
import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.orderStateName
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Advice
import com.zenvora.http.bean.RefundAdviceType
import com.zenvora.http.bean.RefundReason
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.profile.R
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedbackActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra naming the category type to preselect; it is compared against each
         * RefundAdviceType.type.
         */
        private const val INTENT_KEYS_TYPE = "type"
        /**
         * Switches the form to the order picker, hides the phone fields and routes submission to
         * postRefund.
         */
        private const val TYPE_REFUND = "refund"
        private const val TYPE_ADVICE = "advice"
        /**
         * Only changes the confirmation text shown after postAdvice succeeds.
         */
        private const val TYPE_COMPLAINT = "complaint"
    }


    // Stays null until categories arrive; null is not TYPE_REFUND, so it counts as the advice
    // path.
    private var currentType: String? = null
    private val advices = ArrayList<RefundAdviceType>()
    // Parallel to orderNames shifted by one, because orderNames[0] holds the prompt row.
    private val orders = ArrayList<OrderData>()
    private val orderNames = ArrayList<String>()
    // Placeholder rows used when the order query returns nothing or fails; hasOrder then stays
    // false, so a refund can never be submitted.
    private val noOrder by lazy { resources.getStringArray(R.array.no_order) }
    private var currentOrderId: String? = null
    // Set only after a non-empty order list has filled the spinner.
    private var hasOrder = false
    // True when the order spinner points at any row past index 0.
    private var selectedOrder = false
    // One watcher is shared by both text fields, so any edit recomputes the submit button state.
    private val textWatcher by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeButtonState()
            }
        }
    }
    // Blocks repeated submission while a request is still running
    private var mLoadEnd = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        title_view.setOnBackClickListener {
            finish()
        }
        et_feed_back.addTextChangedListener(textWatcher)
        et_phone.addTextChangedListener(textWatcher)
        btn_submit.setOnClickListener {
            if (!mLoadEnd) {
                return@setOnClickListener
            }
            // Reset to true in both the error and success callbacks of postAdvice and postRefund.
            mLoadEnd = false
            // Every non-refund type, including a still-null currentType, goes through postAdvice.
            if (currentType != TYPE_REFUND) {
                postAdvice()
            } else {
                postRefund()
            }
        }

        // Reads AppCompatSpinner's private mPopup field by reflection to cap the order dropdown at
        // 208dp; runCatching swallows any failure, such as a missing field or a popup that is not
        // a ListPopupWindow, and the default height remains.
        kotlin.runCatching {
            val popup = AppCompatSpinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
            val popupWindow = popup.get(spinner_drawback) as ListPopupWindow
            popupWindow.height = 208.dp.toInt()
        }

        getFeedBackCategory();
    }


    private fun getFeedBackCategory() {

        RetrofitManager.model.getFeedBackCategory()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onNext = {
                    it.info.run {
                        // On an empty list neither spinner is set up and getOrder is never called.
                        if (isNotEmpty()) {
                            // With no extra, the first category is used unless a type matches; the
                            // loop overwrites initIndex, so the last match wins. For types
                            // [advice, refund, complaint] and extra "refund", initIndex becomes 1.
                            val stringExtra = intent.getStringExtra(INTENT_KEYS_TYPE) ?: ""
                            var initIndex = 0
                            forEachIndexed { index, adviceType ->
                                advices.add(adviceType)
                                if (adviceType.type == stringExtra) {
                                    initIndex = index
                                }
                            }
                            initCategorySpinner(advices, initIndex)
                            // The description and type are set here as well, so they are correct
                            // even before any spinner callback runs.
                            tv_feed_back.text = advices[initIndex].desc
                            currentType = advices[initIndex].type
                        }
                    }
                })
    }

    private fun initCategorySpinner(list: List<RefundAdviceType>, defaultSelected: Int) {
        val adapter = object : ArrayAdapter<RefundAdviceType>(
                this@FeedbackActivity,
                R.layout.view_spinner_normal,
                list
        ) {
            // Colours the dropdown row of the current selection with the highlight colour and
            // every other row with the normal colour.
            override fun getDropDownView(
                    position: Int, convertView: View?, parent: ViewGroup
            ) = (super.getDropDownView(position, convertView, parent) as TextView).apply {
                //设置被选中时的状态
                setTextColor(if (position == spinner_category.selectedItemPosition) {
                    ContextCompat.getColor(this@FeedbackActivity, R.color._FFE6353A)
                } else {
                    ContextCompat.getColor(this@FeedbackActivity, R.color._FF323232)
                })
            }
        }
        spinner_category.setPopupBackgroundDrawable(
                ContextCompat.getDrawable(this, R.drawable.shape_spinner_pop))
        spinner_category.adapter = adapter
        spinner_category.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                refreshUi(position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        // Position 0 is already the spinner's default, so only a later index needs an explicit
        // setSelection.
        defaultSelected.takeIf { it > 0 }?.let {
            spinner_category.setSelection(defaultSelected)
        }
        // The order query starts only after the category spinner exists.
        getOrder()
    }

    private fun initDrawbackSpinner(list: List<String>) {
        val adapter = object : ArrayAdapter<String>(
                this@FeedbackActivity,
                R.layout.view_spinner_normal
        ) {
            // Row 0 is the prompt or the first placeholder, so it is never highlighted.
            override fun getDropDownView(
                    position: Int, convertView: View?, parent: ViewGroup
            ) = (super.getDropDownView(position, convertView, parent) as TextView).apply {
                //设置被选中时的状态
                setTextColor(if (position != 0 &&
                        position == spinner_drawback.selectedItemPosition) {
                    ContextCompat.getColor(this@FeedbackActivity, R.color._FFE6353A)
                } else {
                    ContextCompat.getColor(this@FeedbackActivity, R.color._FF323232)
                })
            }
        }
        spinner_drawback.setPopupBackgroundDrawable(
                ContextCompat.getDrawable(this, R.drawable.shape_spinner_pop))
        // The adapter is built empty and its rows are added from the list.
        adapter.addAll(list)
        spinner_drawback.adapter = adapter
        spinner_drawback.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                selectedOrder = position != 0
                if (hasOrder) {
                    // Maps the spinner row to the order list past the prompt: row 3 gives
                    // orders[2]. Row 0 also maps to orders[0], but selectedOrder is false then, so
                    // submission stays disabled.
                    val index = if (position > 0) position - 1 else position
                    currentOrderId = orders[index].id.toString()
                }
                changeButtonState()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
        // Opens the dropdown right away when the refund group is visible, so the user is led to
        // choose an order.
        if (spinner_drawback.visibility == View.VISIBLE) {
            spinner_drawback.performClick()
        }
    }

    // A refund shows the order group and hides the phone label, hint and input; other types do the
    // reverse.
    private fun refreshUi(position: Int) {
        val type = advices[position].type
        val refund = type == TYPE_REFUND
        (rl_drawback as Group).setVisibleOrGone(refund)
        tv_phone.setGoneOrVisible(refund)
        tv_phone_des.setGoneOrVisible(refund)
        et_phone.setGoneOrVisible(refund)
        tv_feed_back.text = advices[position].desc
        currentType = type
        changeButtonState()
    }

    fun changeButtonState() {
        val phoneStr = et_phone.text.toString()
        val feedBackContent = et_feed_back.text.toString()
        // Only the character count is checked: "12345678901" passes, and a 10-character entry
        // fails.
        val isPhoneNumberOk = phoneStr.length == 11
        val isFeedbackContentOk = feedBackContent.isNotEmpty()
        // A refund needs no phone, but it needs a real order row and a non-empty description.
        val isEnabled = if (currentType != TYPE_REFUND) {
            isPhoneNumberOk && isFeedbackContentOk
        } else {
            hasOrder && selectedOrder && isFeedbackContentOk
        }
        btn_submit.isEnabled = isEnabled
        if (isEnabled) {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_enable_color))
            btn_submit.setBackgroundResource(R.drawable.shape_bt_submit_enable)
        } else {
            btn_submit.setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_disable_color))
            btn_submit.setBackgroundResource(R.drawable.shape_bt_submit_disable)
        }
    }

    private fun getOrder() {

        OrderRouterImpl.queryRefundOrders(this, { data ->
            if (data.isEmpty()) {
                initDrawbackSpinner(noOrder.toList())
            } else {
                // The prompt is prepended so index 0 is never an order. Each label is the order
                // number, or empty when that is null, followed by the state name in full-width
                // parentheses.
                orderNames.add("选择您需要退款的订单")
                data.forEach {
                    orders.add(it)
                    orderNames.add((it.orderNo ?: "") + "（${it.orderStateName}）")
                }
                initDrawbackSpinner(orderNames)
                // Set after the spinner is built, so selection callbacks see it only once the
                // orders exist.
                hasOrder = true
            }
        }, {
            initDrawbackSpinner(noOrder.toList())
        })

    }


    private fun postAdvice() {
        // customerId may be null when there is no current user.
        val advice = Advice(_system_time = System.currentTimeMillis())
        advice.customerId = User.getCurrentUser()?.userId
        advice.complainDesc = et_feed_back.text.toString()
        advice.complainProduct = ""
        advice.mobile = et_phone.text.toString()
        advice.type = currentType

        RetrofitManager.model.postAdvice(advice)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    showLongToast("提交失败")
                    mLoadEnd = true
                }, onNext = {
                    if (it.optString("msg") == "Success") {
                        if (currentType == TYPE_COMPLAINT) {
                            FeedbackResultActivity.toFeedbackResultActivity(this@FeedbackActivity, "您的投诉已提交", "我们将尽快处理并安排服务专员与您取得联系，请您耐心等待")
                        } else {
                            FeedbackResultActivity.toFeedbackResultActivity(this@FeedbackActivity, "您的建议已提交", "感谢您的宝贵建议，祝您投资顺利!")
                        }
                        // The result screen is launched first and then this screen closes, so back
                        // does not return to the filled form.
                        finish()
                    } else {
                        this@FeedbackActivity.showLongToast("提交失败")
                    }
                    mLoadEnd = true
                })
    }

    private fun postRefund() {
        val refundReason = RefundReason()
        refundReason.refundReason = et_feed_back.text.toString()

        // currentOrderId is non-null whenever submission is enabled, because selectedOrder and
        // hasOrder are both true only after a real order row has set it. Unlike postAdvice, any
        // reply that reaches onNext is treated as success.
        RetrofitManager.model.postRefund(currentOrderId!!, refundReason)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    showLongToast("提交失败")
                    mLoadEnd = true
                }, onNext = {
                    FeedbackResultActivity.toFeedbackResultActivity(
                            this@FeedbackActivity, "您的退款申请已提交",
                            "我们预计将于1-3个工作日内与您电话联系，请耐心等待，保持电话畅通"
                    )
                    finish()
                    mLoadEnd = true
                })
    }

}
