/*
 * Shows past chance news items in a vertical list, or an empty placeholder when there are none. It
 * also has a "more" link that records a tracking event and opens the past-chance route. Only the
 * first inner list of the nested data is displayed. setPastChanceInfo and setPastChanceEmpty
 * switch the visibility of the placeholder and the list.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.BuryService
import com.zenvora.http.bean.News
import com.zenvora.vip.R
import com.zenvora.vip.adapter.DigGoldPastChanceAdapter

/**
 * @TODO : 挖金过往机会View
 */
class DigGoldChanceView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Assigned in initRV during init, so it is set before any public method can run.
     */
    private var mAdapter: DigGoldPastChanceAdapter? = null

    init {
        View.inflate(mContext, R.layout.view_dig_gold_chance, this)
        initRV()
        initListener()
    }

    /**
     * @TODO : 初始化RecyclerView
    */
    private fun initRV() {
        mAdapter = DigGoldPastChanceAdapter()
        findViewById<RecyclerView>(R.id.rv_main_line_chance).run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * @TODO : 初始化监听器
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tv_more_zxjh).setOnClickListener {
            // The tracking event is recorded before navigation starts.
            BuryService.bury("vip_more_chance")
            ARouter.getInstance().build("/vip/past_chance").navigation()
        }
    }

    fun setPastChanceInfo(list: ArrayList<ArrayList<News>>) {
        // For example, [[a, b], [c]] shows a and b only. [[]] still takes this branch and shows an
        // empty list instead of the placeholder.
        if (list.isNotEmpty() && list.size > 0) {
            findViewById<View>(R.id.chance_empty).gone()
            findViewById<RecyclerView>(R.id.rv_main_line_chance).show()
            mAdapter?.setList(list[0])
        } else {
            setPastChanceEmpty()
        }
    }

    fun setPastChanceEmpty() {
        findViewById<View>(R.id.chance_empty).show()
        // The list is hidden here and shown again by setPastChanceInfo when data arrives.
        findViewById<RecyclerView>(R.id.rv_main_line_chance).gone()
    }
}
