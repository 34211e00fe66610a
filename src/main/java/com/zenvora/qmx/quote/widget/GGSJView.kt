/*
 * Inflates a panel that holds a horizontal list of column titles, a vertical list of rows and an
 * update-time line, and connects both lists to their adapters. Callers fill it through
 * setTopTabName and setContent. A tap on one particular title asks the hosting RZRQActivity to
 * reload the data, and the more link opens another screen.
 */
package com.zenvora.qmx.quote.widget

import com.zenvora.base.listener.OnItemClickListener
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.http.bean.HYSJBean
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.RZRQActivity
import com.zenvora.qmx.quote.adapter.GGSJContentAdapter
import com.zenvora.qmx.quote.adapter.GGSJTopTitleAdapter
import java.util.Date

class GGSJView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    init {
        // Runs first, so the layout's views exist before the second init looks them up.
        inflate(context, R.layout.view_ggsj, this)
    }

    /**
     * These null initializers run between the two init blocks, so the second init must stay below
     * them or its adapters would be reset to null.
     */
    private var topTitleAdapter: GGSJTopTitleAdapter? = null
    private val topTabData = arrayListOf<TabTopInfo>()
    private var contentAdapter: GGSJContentAdapter? = null

    /**
     * Only the first tab is created with "down"; the others use TabTopInfo's default for that
     * value.
     */
    fun setTopTabName(topTabName: List<String>) {
        topTabData.clear()
        topTabName.forEachIndexed { i, s ->
            val info = if (i == 0) TabTopInfo(s, "down") else TabTopInfo(s)
            topTabData.add(info)
        }
        topTitleAdapter?.setList(topTabData)
    }

    /**
     * Expects a non-empty list: the update time shown in parentheses comes from the first entry's
     * tradeDate, and an empty list makes info[0] throw.
     */
    fun setContent(info: List<HYSJBean>) {
        contentAdapter?.setList(info)
        val date = Date(info[0].tradeDate)
        val updateTimeStr = SpannableStringUtils.Builder().apply {
            append("（")
                .append(getCalendarUploadTime(date))
                .append("更新）")

        }.create()
        val tvUpdateTime = findViewById<TextView>(R.id.tv_ggsj_update_time)
        tvUpdateTime.text = updateTimeStr
    }

    init {
        // The view can only be inflated inside RZRQActivity; any other context makes this cast
        // throw.
        val activity = context as RZRQActivity
        topTitleAdapter = GGSJTopTitleAdapter()
        contentAdapter = GGSJContentAdapter()
        findViewById<RecyclerView>(R.id.rv_ggsj_title).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = topTitleAdapter
            topTitleAdapter?.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val tabBean = obj as TabTopInfo
                    // Only the tab with this exact name triggers a reload, passing that tab's rule
                    // along with fixed arguments.
                    if (tabBean.name == "两融余额") {
                        activity.getGGSJInfo("latest", 10, "tradeVal", tabBean.rule)
                    }
                }
            })
        }
        findViewById<RecyclerView>(R.id.rv_ggsj_content).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
            // Hands the title RecyclerView to the content adapter.
            contentAdapter
                ?.initRecyclerView(this@GGSJView.findViewById<RecyclerView>(R.id.rv_ggsj_title))
        }
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            // Opens the screen registered under this route path through ARouter.
            ARouter.getInstance().build("/stock/lrggsj").navigation()
        }
    }
}
