/*
 * Shows a list of trace entries in a RecyclerView, starting with the first six and adding the rest
 * on demand. The constructor inflates the layout and attaches the adapter, so setChanceTraceInfo
 * can be called at any time after construction. Each call rebuilds both split lists from scratch.
 * It also marks each entry against the one before it by publish time before handing the lists to
 * the adapter.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.isSameDay
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.vip.R
import com.zenvora.vip.adapter.FiveStarChanceTraceAdapter

class FiveStarChanceTraceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mContext: Context = context
    /**
     * Holds the entries at index 0 to 5, which go to the adapter at once; laterList holds index 6
     * onward and is only shown after the more-info frame is clicked.
     */
    private val earlierList = ArrayList<HoldTranceOrAnalyse>()
    private val laterList = ArrayList<HoldTranceOrAnalyse>()
    private var chanceTraceAdapter: FiveStarChanceTraceAdapter? = null

    init {
        inflate(context, R.layout.view_five_star_chance_trace, this)
        initChanceTraceRv()
    }

    private fun initChanceTraceRv() {
        chanceTraceAdapter = FiveStarChanceTraceAdapter()
        findViewById<RecyclerView>(R.id.rv_chance_tracee).adapter = chanceTraceAdapter
        findViewById<RecyclerView>(R.id.rv_chance_tracee).layoutManager = LinearLayoutManager(mContext)
    }

    fun setChanceTraceInfo(info: List<HoldTranceOrAnalyse>) {
        earlierList.clear()
        laterList.clear()
        // Starts at 0, so the first entry is compared against time 0; a null publishTime is also
        // read as 0, both for the comparison and for the next entry.
        var lastTime = 0L
        info.forEachIndexed { index, holdTranceOrAnalyse ->
            holdTranceOrAnalyse.isSameDay = lastTime.isSameDay(holdTranceOrAnalyse.publishTime ?: 0)
            lastTime = holdTranceOrAnalyse.publishTime ?: 0
            // With ten entries, indices 0 to 5 go to earlierList and indices 6 to 9 go to
            // laterList; with six or fewer, laterList stays empty and the frame is hidden.
            if (index < 6) {
                earlierList.add(holdTranceOrAnalyse)
            } else {
                laterList.add(holdTranceOrAnalyse)
            }
        }
        chanceTraceAdapter?.setList(earlierList)
        if (laterList.size > 0) {
            findViewById<FrameLayout>(R.id.tv_more_info).show()
            // The click handler calls gone() on the frame first and then appends laterList to the
            // adapter's current data.
            findViewById<FrameLayout>(R.id.tv_more_info).setOnClickListener {
                findViewById<FrameLayout>(R.id.tv_more_info).gone()
                chanceTraceAdapter?.addData(laterList)
            }

        } else {
            findViewById<FrameLayout>(R.id.tv_more_info).gone()
        }
    }
}
