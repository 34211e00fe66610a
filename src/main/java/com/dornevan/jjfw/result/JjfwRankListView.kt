/*
 * Builds a ranking table from two vertical RecyclerViews and two horizontally scrolled areas: a
 * left category column beside a data list, and a tab header row above the data area. The two lists
 * mirror each other's vertical scrolling, and the header and data area mirror their horizontal
 * offset. Callers supply two adapters whose rows share positions, build the header tabs from
 * TabData, refresh the tabs in place, and forward item notifications to both adapters. The notify
 * methods do nothing before setAdapter, updateTabData expects tabs built by setTabData, and
 * setLoadMoreEnable does nothing until setOnLoadMoreListener has run.
 */
package com.dornevan.jjfw.result

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornevan.jjfw.R
import com.dornevan.jjfw.databinding.JjfwViewResultRankListBinding
import com.zenvora.base.utils.setGone
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.index.zlql.pzlt.TabData
import unnamed.createVerticalDividerItemDecoration

/**
 * 排序列表
 */
class JjfwRankListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Inflating with this view as parent attaches the layout's views to this ConstraintLayout, so
     * every child below is reached through this binding.
     */
    private val viewBinding =
        JjfwViewResultRankListBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setOnLoadMoreListener runs, so setLoadMoreEnable has no effect before that
     * call.
     */
    private var mEndlessLinearOnScrollListener: EndlessLinearOnScrollListener? = null

    /**
     * Adapter of the data list; it must keep its rows in the same order as mCategoryAdapter,
     * because each notify method sends one position to both.
     */
    private var mAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    private var mCategoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null

    init {
        viewBinding.rcvViewRanklist.apply {
            layoutManager = LinearLayoutManager(context)
            // Keeps up to 20 off-screen rows bound before they are recycled, the same in both
            // lists.
            setItemViewCacheSize(20)
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context,
                    ColorDrawable(ContextCompat.getColor(context, R.color._FFEEEEEE))
                )
            )
        }
        viewBinding.rcvViewCategory.apply {
            layoutManager = LinearLayoutManager(context)
            setItemViewCacheSize(20)
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context,
                    ColorDrawable(ContextCompat.getColor(context, R.color._FFEEEEEE))
                )
            )
        }

        // Vertical scrolling is mirrored in both directions: each list replays its own scroll
        // delta on the other with scrollBy.
        viewBinding.rcvViewCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A programmatic scrollBy leaves the receiving list idle, so its listener returns
                // here instead of echoing the delta back; user drags and flings are not idle, so
                // they get mirrored.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                viewBinding.rcvViewRanklist.scrollBy(dx, dy)
            }
        })
        viewBinding.rcvViewRanklist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                viewBinding.rcvViewCategory.scrollBy(dx, dy)
            }
        })
        // View.setOnScrollChangeListener needs API 23, so below that version the header and the
        // data area scroll horizontally on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting scrollX to the value it already has fires no scroll change, so the two
            // listeners stop after one echo.
            viewBinding.scrollViewTab.setOnScrollChangeListener { _, x, _, _, _ ->
                viewBinding.scrollViewList.scrollX = x
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewBinding.scrollViewList.setOnScrollChangeListener { _, x, _, _, _ ->
                viewBinding.scrollViewTab.scrollX = x
            }
        }
    }

    fun setAdapter(
        adapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>,
        categoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>
    ) {
        mAdapter = adapter
        mCategoryAdapter = categoryAdapter

        viewBinding.rcvViewRanklist.adapter = adapter
        viewBinding.rcvViewCategory.adapter = categoryAdapter
    }

    /**
     * Rebuilds the header from scratch: it sets the left label, then inflates one tab per TabData
     * in list order. Disabled tabs get no sort arrows and no click listener. Enabled tabs show the
     * sort direction through the selected state of the up and down arrows.
     */
    fun setTabData(
        leftContent: String,
        tabList: List<TabData>,
        onTabClickListener: (TabData) -> Unit
    ) {
        viewBinding.tvCategory.text = leftContent
        viewBinding.llTab.removeAllViews()
        tabList.forEach {
            val tabItemView = LayoutInflater.from(context)
                .inflate(R.layout.view_pzlt_rank_tab, viewBinding.llTab, false)

            tabItemView.findViewById<TextView>(R.id.tv_tab_title).text = it.content

            if (!it.isEnabled) {
                tabItemView.findViewById<ImageView>(R.id.iv_tab_title_up).setGone()
                tabItemView.findViewById<ImageView>(R.id.iv_tab_title_down).setGone()
            } else {
                tabItemView.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected = it.isSortUp
                tabItemView.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected =
                    it.isSortDown

                // The listener captures this TabData object; updateTabData changes only the views,
                // so later clicks still pass this object.
                tabItemView.setOnClickListener { _ -> onTabClickListener.invoke(it) }
            }

            viewBinding.llTab.addView(tabItemView)
        }
    }

    /**
     * Refreshes titles and arrow states in place, pairing child i with tabDataList[i]. The list
     * needs at least as many entries as there are tabs or the lookup throws, and extra entries are
     * ignored. Enabled state and click handlers stay as setTabData left them.
     */
    fun updateTabData(tabDataList: List<TabData>) {
        val llTab = viewBinding.llTab

        for (i in 0 until llTab.childCount) {
            val tabItemView = llTab.getChildAt(i)
            val tabData = tabDataList[i]

            tabItemView.findViewById<TextView>(R.id.tv_tab_title).text = tabData.content
            tabItemView.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected = tabData.isSortUp
            tabItemView.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected =
                tabData.isSortDown
        }

    }

    /**
     * Sending the same position to both adapters redraws the matching row in both columns.
     */
    fun notifyItemChanged(index: Int) {
        mAdapter?.notifyItemChanged(index)
        mCategoryAdapter?.notifyItemChanged(index)
    }

    fun notifyItemChanged(index: Int, payload: Int) {
        mAdapter?.notifyItemChanged(index, payload)
        mCategoryAdapter?.notifyItemChanged(index, payload)
    }

    fun notifyItemInserted(positionStart: Int, itemCount: Int) {
        mAdapter?.notifyItemRangeInserted(positionStart, itemCount)
        mCategoryAdapter?.notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * Paging is attached to the data list only. Scrolls of the category column are replayed on
     * that list with scrollBy, so scrolling either column reaches this listener. Nothing is
     * attached if the layout manager is not a LinearLayoutManager.
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        (viewBinding.rcvViewRanklist.layoutManager as? LinearLayoutManager)?.let {
            object : EndlessLinearOnScrollListener(it) {
                override fun onLoadMore() {
                    listener.invoke()
                }
            }.apply {
                viewBinding.rcvViewRanklist.addOnScrollListener(this)
                // Each call adds another listener, but only the latest is kept here for
                // setLoadMoreEnable.
                mEndlessLinearOnScrollListener = this
            }
        }
    }

    fun setLoadMoreEnable(enable: Boolean) {
        mEndlessLinearOnScrollListener?.setLoadMoreEnable(enable)
    }

}
