/*
 * A quote rank table built from two RecyclerViews and two HorizontalScrollViews in one inflated
 * layout: a category column, a data list, a tab header and the horizontal container around the
 * list. Scroll listeners set up in init mirror moves from one list to the other, and from one
 * horizontal view to the other. A caller first hands over both adapters with setAdapter. It then
 * builds the header with setTabData and may refresh it in place with updateTabData.
 * notifyItemChanged refreshes the same row index in both adapters at once, so the adapters must
 * keep their rows in matching order.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

import unnamed.createVerticalDividerItemDecoration

/**
 * Rank list with a fixed category column whose vertical and horizontal scrolling
 * is kept in sync with the data columns.
 */
class PZLTRankListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Both adapters are kept so notifyItemChanged can reach them; they stay null until setAdapter
     * runs, and until then the notify calls do nothing.
     */
    private var mAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    private var mCategoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null

    init {
        inflate(context, R.layout.view_pzlt_rank_list, this)
        orientation = VERTICAL
        findViewById<RecyclerView>(R.id.rcv_view_ranklist).apply {
            // The layout manager reports no vertical scrolling, so this RecyclerView does not take
            // vertical drags itself; with nested scrolling off as well, vertical gestures are left
            // to any parent that handles them.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Up to 20 off-screen rows are kept ready for reuse, so they are not rebound when they
            // come back into view.
            setItemViewCacheSize(20)
            isNestedScrollingEnabled = false
            // The divider color resource is wrapped in a drawable because the decoration helper
            // takes a drawable, not a color int.
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context, ContextCompat.getColor(context, R.color._FFEEEEEE).toDrawable()
                )
            )
        }

        // The category column gets the same layout manager, cache size and divider as the data
        // list, so the two columns are set up alike.
        findViewById<RecyclerView>(R.id.rcv_view_category).apply {
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            setItemViewCacheSize(20)
            isNestedScrollingEnabled = false
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context, ContextCompat.getColor(context, R.color._FFEEEEEE).toDrawable()
                )
            )
        }
        // Mirror user-driven scrolling between the category column and the data list
        findViewById<RecyclerView>(R.id.rcv_view_category).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a list that is being dragged or settling pushes its offset to the other
                // one. The other list's scrollBy runs while that list is idle, so its own listener
                // skips echoing the move back. Without this check the two listeners would keep
                // bouncing the same delta between each other.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<RecyclerView>(R.id.rcv_view_ranklist).scrollBy(dx, dy)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rcv_view_ranklist).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<RecyclerView>(R.id.rcv_view_category).scrollBy(dx, dy)
                }
            }
        })
        // Keep the tab header and the list horizontally aligned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener needs API 23, so on older devices the header and the
            // list are not kept horizontally aligned. Copying scrollX into the other view fires
            // that view's listener, which writes back a value the source already has, so the
            // exchange stops there.
            findViewById<HorizontalScrollView>(R.id.scroll_view_tab).setOnScrollChangeListener { _, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                findViewById<HorizontalScrollView>(R.id.scroll_view_list).apply {
                    this.scrollX = scrollX
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This is the reverse direction: scrolling the list body moves the tab header to the
            // same scrollX.
            findViewById<HorizontalScrollView>(R.id.scroll_view_list).setOnScrollChangeListener { _, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                findViewById<HorizontalScrollView>(R.id.scroll_view_tab).apply {
                    this.scrollX = scrollX
                }
            }
        }
    }

    /**
     * Both adapters should hold rows in the same order, because the notify methods use a single
     * index for both.
     */
    fun setAdapter(
        adapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>,
        categoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>
    ) {
        mAdapter = adapter
        mCategoryAdapter = categoryAdapter
        findViewById<RecyclerView>(R.id.rcv_view_ranklist).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_view_category).adapter = categoryAdapter
    }

    /**
     * The left header text is set, all old tab views are dropped, and one tab view is inflated for
     * each TabData in order. Each click listener captures its own TabData object. updateTabData
     * later changes only the title and arrows, so a click still passes the object given here.
     */
    fun setTabData(
        leftContent: String, tabList: List<TabData>, onTabClickListener: (TabData) -> Unit
    ) {
        findViewById<TextView>(R.id.tv_category).text = leftContent
        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        tabList.forEach {
            // The view is inflated against ll_tab, with attachToRoot set to false, so it gets that
            // parent's layout params; it is added explicitly afterwards.
            val item = LayoutInflater.from(context).inflate(
                R.layout.view_pzlt_rank_tab,
                findViewById<LinearLayout>(R.id.ll_tab),
                false
            )
            item.findViewById<TextView>(R.id.tv_tab_title).text = it.content
            // The arrows' selected state shows the current sort direction, so any look change has
            // to come from drawables that react to selection.
            item.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected = it.isSortUp
            item.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected = it.isSortDown
            item.setOnClickListener { view ->
                onTabClickListener.invoke(it)
            }
            findViewById<LinearLayout>(R.id.ll_tab).addView(item)
        }
    }

    /**
     * The tabs are updated in place by child index, so tabDataList must have at least as many
     * entries as there are tab views. With 3 tabs and a 2-item list, index 2 throws
     * IndexOutOfBoundsException, and any extra entries are ignored.
     */
    fun updateTabData(tabDataList: List<TabData>) {
        findViewById<LinearLayout>(R.id.ll_tab).apply {
            repeat(this.childCount) {
                val childAt = this.getChildAt(it)
                val tabData = tabDataList[it]
                childAt.findViewById<TextView>(R.id.tv_tab_title).text = tabData.content
                childAt.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected =
                    tabData.isSortUp
                childAt.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected =
                    tabData.isSortDown
            }
        }
    }

    fun notifyItemChanged(index: Int) {
        mAdapter?.notifyItemChanged(index)
        mCategoryAdapter?.notifyItemChanged(index)
    }

    /**
     * The payload is passed on to both adapters, so their bind code can do a partial update
     * instead of a full rebind.
     */
    fun notifyItemChanged(index: Int, payload: Int) {
        mAdapter?.notifyItemChanged(index, payload)
        mCategoryAdapter?.notifyItemChanged(index, payload)
    }
}
