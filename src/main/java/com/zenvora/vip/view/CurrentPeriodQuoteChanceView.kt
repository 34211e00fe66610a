/*
 * Shows a list of HoldPositionDetail rows with an update-time label, or an empty placeholder when
 * there are none. The init block inflates the layout into this LinearLayout before initRv looks up
 * the RecyclerView, so that view must exist in the layout. setQuoteChance toggles the three views'
 * visibility and feeds the adapter. setUpdateTime formats the label on its own, independent of the
 * list.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.timeClickInFormat
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.vip.R
import com.zenvora.vip.adapter.CurrentPeriodAdapter

/**
 * @TODO : 本期报价机会View
 */
class CurrentPeriodQuoteChanceView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    private val mAdapter by lazy { CurrentPeriodAdapter() }

    private fun initRv() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_current_period)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
    }

    fun setQuoteChance(info: List<HoldPositionDetail>) {
        if (info.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_no_content).show()
            findViewById<TextView>(R.id.tv_update_time).gone()
            // recyclerView
            findViewById<RecyclerView>(R.id.rv_current_period).gone()
        } else {
            findViewById<LinearLayout>(R.id.ll_no_content).gone()
            findViewById<TextView>(R.id.tv_update_time).show()
            // recyclerView
            findViewById<RecyclerView>(R.id.rv_current_period).show()
            // asReversed shows the list in reverse order, so the last item appears first. For
            // example, [a, b, c] is shown as c, b, a.
            mAdapter.setList(info.asReversed())
        }
    }

    /**
     * A null time is formatted as 0. The label text is set even while the list is empty, although
     * the label is then hidden.
     */
    fun setUpdateTime(adjustTime: Long?) {
        findViewById<TextView>(R.id.tv_update_time).text = SpannableStringUtils.Builder()
            .append(timeClickInFormat(adjustTime ?: 0))
            .append("更新")
            .create()
    }

    init {
        View.inflate(mContext, R.layout.view_current_period_quote_chance, this)
        initRv()
    }
}
