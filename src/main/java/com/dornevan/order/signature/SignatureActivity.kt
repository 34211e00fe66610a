/*
 * Shows the signing protocols loaded by SignatureViewModel as a title list beside their text, and
 * enables signing only after the user has scrolled each protocol to its end. Two view model flows
 * drive the screen: one fills the title list, and the other decides whether submit opens the
 * hand-sign screen or signs directly through OrderWebservice. Scroll and touch listeners detect
 * the bottom of the content, mark the current protocol read and recheck whether every protocol has
 * been read. If the intent carries protocol ids, the refund variants of loading, hand-signing and
 * signing are used. A RESULT_OK from the hand-sign screen, or a successful direct signing,
 * finishes this screen with RESULT_OK.
 */
package com.dornevan.order.signature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.dornevan.flow.collect
import com.dornevan.list.foldToParams
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderActivitySignatureBinding
import com.dornevan.order.databinding.OrderVhSignatureProtocolTitleBinding
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.Protocol
import com.dornevan.toast.showFailureToast
import com.dornevan.toast.showSuccessfulToast
import com.dornevan.toast.showTextShortToast
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.isSuccessful
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignatureActivity : BaseBindingActivity<OrderActivitySignatureBinding>() {

    /**
     * Falls back to an empty string when the intent has no order id extra.
     */
    private val mOrderId by lazy { intent.getStringExtra(INTENT_KEYS_ORDER_ID) ?: "" }
    /**
     * Null when started through toSignatureActivity; a non-empty array selects the refund variants
     * in initData, the submit click and signature().
     */
    private val mProtocolIds by lazy { intent.getStringArrayExtra(INTENT_KEYS_PROTOCOL_IDS) }
    private val mSignatureViewModel by viewModels<SignatureViewModel>()
    /**
     * The protocol whose text is on screen. showProtocolContent compares it by identity to drop
     * late query results.
     */
    private var mSelectedData: TitleWrapperData? = null
    private var mTitleDataList: List<TitleWrapperData> = emptyList()

    /**
     * Starts true, so submit opens the hand-sign screen until the needHandSign flow emits a value.
     */
    var mNeedHandSign = true

    companion object {
        private const val INTENT_KEYS_ORDER_ID = "order_id"
        private const val INTENT_KEYS_PROTOCOL_IDS = "protocolIds"

        /**
         * Puts no protocol ids in the intent, so the screen loads the order's own protocols and
         * uses the regular signing calls.
         */
        fun toSignatureActivity(activity: Activity, orderId: String, requestCode: Int) {
            Intent(
                activity,
                SignatureActivity::class.java
            ).apply {
                putExtra(INTENT_KEYS_ORDER_ID, orderId)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }

        /**
         * The protocol ids make initData load by id and send submit down the refund paths.
         */
        fun toSignatureOrderRefundActivity(
            activity: Activity,
            orderId: String,
            protocolIds: Array<String>,
            requestCode: Int
        ) {
            Intent(
                activity,
                SignatureActivity::class.java
            ).apply {
                putExtra(INTENT_KEYS_ORDER_ID, orderId)
                putExtra(INTENT_KEYS_PROTOCOL_IDS, protocolIds)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Any RESULT_OK is passed on to the caller whatever the request code. Other result codes leave
     * this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun initView() {
        // Treats the view as at the bottom only when scrollY exactly equals content height minus
        // viewport height. For example, 3000 px of content in a 1200 px viewport reaches the
        // bottom at scrollY 1800.
        binding.nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val isBottom =
                binding.protocolContent.measuredHeight - binding.nestedScrollView.measuredHeight == scrollY
            onBottom(isBottom)
        }

        // Drag moves also check for the bottom with canScrollVertically(1). This also covers text
        // too short to scroll, where no scroll change would fire.
        val onTouchListener = View.OnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                val isBottom = !binding.nestedScrollView.canScrollVertically(1)

                onBottom(isBottom)
            }
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            false
        }

        binding.nestedScrollView.setOnTouchListener(onTouchListener)

        binding.submit.setOnClickListener {
            // Both hand-sign routes get the same parameter, which foldToParams builds from the
            // protocol ids of every title.
            if (mNeedHandSign) {
                // 10020: request code of the hand-sign screen
                if (mProtocolIds != null && mProtocolIds!!.isNotEmpty()) {
                    SignatureFullActivity.toSignatureOrderRefundFullActivity(
                        this,
                        mTitleDataList.foldToParams { tw -> tw.protocol.id.toString() },
                        mOrderId,
                        10020
                    )
                } else {
                    SignatureFullActivity.toSignatureFullActivity(
                        this,
                        mTitleDataList.foldToParams { tw -> tw.protocol.id.toString() },
                        mOrderId,
                        10020
                    )
                }
            } else {
                signature()
            }
        }
    }

    private fun initData() {

        // On failure, scrolling is turned off so nothing can be marked read. On success, each
        // protocol is wrapped as unread and only the first is selected.
        lifecycleScope.launch {
            mSignatureViewModel.orderProtocols.collect<List<Protocol>>(
                onFailure = {
                    binding.nestedScrollView.isEnabled = false
                    showTextShortToast(it)
                },
                onSuccess = { it ->
                    binding.nestedScrollView.isEnabled = true
                    val data = it.orEmpty().mapIndexed { index, protocol ->
                        TitleWrapperData(
                            selected = index == 0,
                            read = false,
                            protocol = protocol
                        )
                    }
                    showData(data)
                }
            )
        }

        lifecycleScope.launch {
            mSignatureViewModel.needHandSign.collect {
                // The payload is cast straight to Boolean, so any other payload type throws
                // ClassCastException.
                mNeedHandSign = it.payload as Boolean
                if (mNeedHandSign) {
                    binding.submit.text = "我已阅读，立即签字"
                } else {
                    binding.submit.text = "我已阅读并同意"
                }
            }
        }

        // Starts the load only after both collectors have been launched. Without protocol ids, the
        // protocols come from the order itself.
        if (mProtocolIds.isNullOrEmpty()) {
            mSignatureViewModel.getOrderDataAndProtocol(mOrderId)
        } else {
            mSignatureViewModel.getProtocolByIds(mProtocolIds!!)
        }

    }

    /**
     * Only reaching the bottom has an effect; scrolling away again keeps the read state. Each
     * protocol is marked read once, and only its row is redrawn.
     */
    private fun onBottom(isBottom: Boolean) {
        if (isBottom) {
            binding.scrollBottomTips.setGone()
            mSelectedData?.let { titleWrapperData ->
                if (!titleWrapperData.read) {
                    titleWrapperData.read = true
                    val index = mTitleDataList.indexOf(titleWrapperData)
                    if (index >= 0) {
                        binding.titleRecyclerView.adapter?.notifyItemChanged(index)
                    }
                }
            }
            // Rechecked on every bottom hit, even if nothing changed.
            checkedAllRead()
        }
    }

    /**
     * Replaces the list and builds a new adapter on every call.
     */
    fun showData(data: List<TitleWrapperData>) {
        this.mTitleDataList = data
        val recyclerView = binding.titleRecyclerView
        val adapter = object :
            BaseViewBindingQuickAdapter<TitleWrapperData, OrderVhSignatureProtocolTitleBinding>(data) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<TitleWrapperData, OrderVhSignatureProtocolTitleBinding>,
                data: TitleWrapperData
            ) {
                val protocol = data.protocol
                holder.viewBinding.protocolName.text = protocol.name

                // Selected rows get the darker text colour and the selected background.
                if (data.selected) {
                    holder.viewBinding.root.setBackgroundResource(R.drawable.order_vh_signature_protocol_title_selected)
                    holder.viewBinding.protocolName.setTextColor(
                        holder.getColor(
                            R.color._FF323232
                        )
                    )
                } else {
                    holder.viewBinding.root.setBackgroundResource(R.drawable.order_vh_signature_protocol_title_unselected)
                    holder.viewBinding.protocolName.setTextColor(
                        holder.getColor(
                            R.color._FF707070
                        )
                    )
                }

                // The tag image follows the read flag, which onBottom sets.
                if (data.read) {
                    holder.viewBinding.readStateTag.setImageResource(R.drawable.order_bg_read_state_tag_read)
                } else {
                    holder.viewBinding.readStateTag.setImageResource(R.drawable.order_bg_read_state_tag_unread)
                }

            }
        }.apply {
            // Two rows change here, the old selection and the new one, so the whole list is
            // redrawn before the clicked protocol is shown.
            setOnItemClickListener { _: Int, data: TitleWrapperData ->
                mSelectedData?.selected = false
                mSelectedData = data
                data.selected = true
                notifyDataSetChanged()
                showProtocolContent(data)
            }
        }
        recyclerView.adapter = adapter

        // An empty list shows an error instead of content; otherwise showProtocolContent also
        // makes the first protocol the current selection.
        val firstData = data.firstOrNull()
        if (firstData != null) {
            showProtocolContent(firstData)
        } else {
            FromProtocolHtmlErrorCompat.showError(binding.protocolContent, "协议内容为空", "")
        }
    }

    private fun showProtocolContent(titleWrapperData: TitleWrapperData) {

        // Clears the old text first so it does not stay visible while a query is running.
        binding.protocolContent.text = ""
        mSelectedData = titleWrapperData
        // The scroll-to-bottom tip shows only for protocols not yet read.
        if (titleWrapperData.read) {
            binding.scrollBottomTips.setGone()
        } else {
            binding.scrollBottomTips.setVisible()
        }

        lifecycleScope.launch {

            val protocol = titleWrapperData.protocol

            val protocolContent = protocol.content

            // Text already carried by the protocol is rendered at once. Otherwise it is fetched by
            // id.
            if (protocolContent != null && protocolContent.isNotEmpty()) {
                FromProtocolHtmlErrorCompat.fromHtml(binding.protocolContent, protocol, protocol.name)
            } else {
                val result = OrderWebservice.queryProtocol(protocol.id.toString())
                // If the user picked another protocol while the query ran, this result is dropped
                // so it cannot replace the newer content.
                if (mSelectedData !== titleWrapperData) return@launch
                if (result.isSuccessful()) {
                    val loadedProtocol = result.info
                    if (loadedProtocol != null) {
                        FromProtocolHtmlErrorCompat.fromHtml(binding.protocolContent, loadedProtocol, protocol.name)
                    } else {
                        FromProtocolHtmlErrorCompat.showError(binding.protocolContent, "协议内容为空", protocol.name)
                    }

                } else {
                    // A missing server message becomes an empty string.
                    FromProtocolHtmlErrorCompat.showError(binding.protocolContent, result.msg ?: "", protocol.name)
                }
            }
        }

    }

    /**
     * An empty list leaves allRead true, so submit becomes enabled.
     */
    private fun checkedAllRead() {
        var allRead = true

        mTitleDataList.forEach {
            allRead = allRead && it.read
        }
        binding.submit.isEnabled = allRead

    }

    private fun signature() {

        lifecycleScope.launch {

            // Uses the same protocol-id rule as the submit click to choose between the refund and
            // the regular signing call.
            val response = if (mProtocolIds != null && mProtocolIds!!.isNotEmpty()) {
                OrderWebservice.signOrderRefundProtocol(mTitleDataList.foldToParams { tw -> tw.protocol.id.toString() }, mOrderId)
            } else {
                OrderWebservice.signMultipleSameProtocol(mTitleDataList.foldToParams { tw -> tw.protocol.id.toString() }, mOrderId)
            }
            dismissLoadingDialog()
            // On failure, the screen stays open so the user can try again.
            if (!response.isSuccessful()) {
                showFailureToast("签署失败\n请稍候再试")
            } else {
                // On success, user info is refreshed and a toast shown, and the result is returned
                // three seconds later.
                UserService.get().refreshUerInfo()
                showSuccessfulToast("签署成功")
                delay(3000)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    }
}
