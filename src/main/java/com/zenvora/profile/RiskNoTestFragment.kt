/*
 * Shows a protocol's HTML text and keeps the start-test button locked until the reader reaches its
 * end. Once unlocked, the button signs the protocol for the activity's order and, on success,
 * posts RiskTestTypeEvent(1).
 */
package com.zenvora.profile

import android.text.Html
import androidx.core.widget.NestedScrollView
import com.zenvora.common.DataManager
import com.zenvora.common.model.RiskTestTypeEvent
import com.zenvora.common.service.queryProtocal
import com.zenvora.common.service.signProtocal
import com.zenvora.base.BaseFragment
import com.zenvora.profile.activity.RiskEvaluationActivity
import kotlinx.android.synthetic.main.fragment_no_test.*
import org.greenrobot.eventbus.EventBus

/**
 * 未测评
 */
class RiskNoTestFragment : BaseFragment() {

    private val id: String by lazy { DataManager.getProtocolIdByName("risk-level-protocol") }

    override fun getLayoutId() = R.layout.fragment_no_test

    override fun initView() {
        queryProtocal(id) {
            tv_content.text = Html.fromHtml(first().content)
        }

        scroll_view.apply {
            // The bottom counts as reached only when scrollY exactly equals content height minus
            // viewport height. For example, 1500 px of text in a 1000 px view unlocks at scrollY
            // 500.
            setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                onBottom(tv_content.measuredHeight - (this.measuredHeight) == scrollY)
            }
        }

        btn_start_test.setOnClickListener {
            showProgress()
            signProtocal(id,
                    (mActivity as RiskEvaluationActivity).orderId,
                    {
                        hideProgress()
                        EventBus.getDefault().post(RiskTestTypeEvent(1))
                    },
                    {
                        hideProgress()
                    })
        }

        // Delayed so both heights are measured after layout. Text short enough to fit the viewport
        // counts as already read.
        handler.postDelayed({
            onBottom(tv_content.measuredHeight <= scroll_view.measuredHeight)
        }, 500)
    }


    private var hasScrollToBottom = false

    /**
     * One-way latch: the first true input enables the button, and later calls change nothing, so
     * scrolling back up never disables it.
     */
    private fun onBottom(isBottom: Boolean) {
        if (isBottom && !hasScrollToBottom) {
            btn_start_test.apply {
                isEnabled = isBottom
                alpha = if (isBottom) 1f else 0.3f
            }
            hasScrollToBottom = isBottom
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The scroll position resets when the fragment is shown again, but the latch stays set, so
        // the button stays enabled.
        if (!hidden) {
            scroll_view.apply {
                scrollTo(0,0)
            }
        }
    }

}
