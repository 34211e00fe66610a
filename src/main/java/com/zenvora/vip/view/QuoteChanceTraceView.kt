/*
 * Lists trace entries in a RecyclerView, showing the first 20 at once and appending the rest when
 * "more" is tapped. The adapter is created in init, so setChanceTraceInfo can be called right
 * after construction. Each call clears the two holding lists. It sets every item's isSameDay flag
 * by comparing its publishTime with the previous item's, then splits the items by index. The first
 * batch goes to the adapter, and the "more" and "no more" labels are toggled depending on whether
 * a remainder exists.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.isSameDay
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.vip.R
import com.zenvora.vip.adapter.FiveStarChanceTraceAdapter
import kotlinx.android.synthetic.main.view_quote_chance_trace.view.*

class QuoteChanceTraceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val mContext = context
    private var chanceTraceAdapter: FiveStarChanceTraceAdapter? = null
    // These lists are reused across calls and emptied at the start of each non-empty call.
    private val earlierList = arrayListOf<HoldTranceOrAnalyse>()
    private val laterList = arrayListOf<HoldTranceOrAnalyse>()

    init {
        inflate(context, R.layout.view_quote_chance_trace, this)
        initChanceTraceRv()
    }


    private fun initChanceTraceRv() {
        chanceTraceAdapter = FiveStarChanceTraceAdapter()
        rv_chance_tracee.adapter = chanceTraceAdapter
        rv_chance_tracee.layoutManager = LinearLayoutManager(mContext)
    }

    fun setChanceTraceInfo(info: List<HoldTranceOrAnalyse>?) {
        if (info.isNullOrEmpty()) {
            ll_no_content.show()
            cl_chance_trace.gone()
        } else {
            ll_no_content.gone()
            cl_chance_trace.show()
            earlierList.clear()
            laterList.clear()
            // Starts at 0, so the first item is compared with 0; a null publishTime also counts as
            // 0, both here and for the next comparison.
            var lastTime: Long = 0
            // The first 20 items are shown at once, the rest after tapping "more"
            info.forEachIndexed { index, holdTranceOrAnalys ->
                holdTranceOrAnalys.isSameDay = lastTime.isSameDay(holdTranceOrAnalys.publishTime ?: 0)
                lastTime = holdTranceOrAnalys.publishTime ?: 0
                // For example, with 25 items, indices 0..19 go to earlierList (20 items) and
                // indices 20..24 go to laterList (5 items).
                when (index) {
                    in 0..19 -> {
                        earlierList.add(holdTranceOrAnalys)
                    }
                    else -> {
                        laterList.add(holdTranceOrAnalys)
                    }
                }
            }
            chanceTraceAdapter?.setList(earlierList)
            if (laterList.size > 0) {
                tv_no_more.gone()
                tv_more_info.show()
                // One tap appends the remainder and hides the button, so the same items cannot be
                // appended twice from it.
                tv_more_info.setOnClickListener {
                    tv_more_info.gone()
                    tv_no_more.show()
                    chanceTraceAdapter?.addData(laterList)
                }
            } else {
                // With 20 or fewer items there is no remainder, so the "no more" label shows
                // straight away.
                tv_no_more.show()
                tv_more_info.gone()
            }
        }
    }

}
