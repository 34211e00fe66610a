/*
 * Shows a ranking table with a fixed left header slot, a horizontally scrolling row of tab
 * headers, and a vertical RecyclerView whose rows each hold their own horizontal scroll view.
 * Horizontal position is kept in sync three ways: scrolling the header moves every cached row,
 * scrolling a row's content moves the header through the adapter callback, and vertical scrolling
 * realigns cached rows to the adapter's offestX. Row syncing and footers need setAdapter to have
 * run first. Tab clicks track the last clicked index so that tab can be reset.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.CustomHorizontalScrollView
import com.zenvora.common.widget.RankTypeView
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.BaseScrollTableAdapter

import java.util.ArrayList

import unnamed.createVerticalDividerItemDecoration

class TableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    private var listener: OnItemClickListener? = null


    /**
     * Tab widths in pixels: labels of five or more characters get 120dp, all others 90dp.
     */
    private val largeWidth = ConvertUtils.dp2px(120f)
    private val normalWidth = ConvertUtils.dp2px(90f)

    private var mAdapter: BaseScrollTableAdapter<IRankTabList, BaseViewHolder>? = null

    private var scrollListener: (Int, Int, Int) -> Unit = { _, _, _ -> }

    init {
        inflate(context, R.layout.view_table, this)
        val view = findViewById<RecyclerView>(R.id.rcv_view)
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.addItemDecoration(
            createVerticalDividerItemDecoration(
                context,
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.ds_bg
                    )
                )
            )
        )

        findViewById<RecyclerView>(R.id.rcv_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Rows recycled during vertical scrolling may carry a stale horizontal offset, so
                // every cached row is moved to the adapter's offestX, or to 0 when there is no
                // adapter.
                mAdapter?.getViewHolderCacheList()?.forEach {
                    it.itemView.findViewById<CustomHorizontalScrollView>(R.id.scroll_view)
                        .scrollTo(mAdapter?.offestX ?: 0, 0)
                }
            }
        })
        findViewById<CustomHorizontalScrollView>(R.id.top_scroll).setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(
                listener: CustomHorizontalScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Only the horizontal position is copied; each row is scrolled to the header's
                // scrollX with a vertical offset of 0.
                mAdapter?.getViewHolderCacheList()?.forEach {
                    it.itemView.findViewById<CustomHorizontalScrollView>(R.id.scroll_view).scrollTo(scrollX, 0)
                }
            }
        })
    }

    fun setAdapter(adapter: BaseScrollTableAdapter<IRankTabList, BaseViewHolder>) {
        mAdapter = adapter
        findViewById<RecyclerView>(R.id.rcv_view).adapter = adapter
        // Reverse direction of the sync: a horizontal scroll inside the content reports its x
        // offset, which is applied to the header row.
        mAdapter?.setOnContentScrollListener {
            findViewById<CustomHorizontalScrollView>(R.id.top_scroll).scrollTo(it, 0)
        }
    }

    fun withoutNoMoreData() {
        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
    }

    /**
     * Replaces whatever was in the left header slot with leftTabView at wrap-content size, then
     * rebuilds the tabs from rankList.
     */
    fun setTabRankData(leftTabView: View, rankList: ArrayList<String>) {
        findViewById<FrameLayout>(R.id.fl_title).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_title).addView(
            leftTabView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )

        setRankTab(rankList)
    }

    /**
     * Index into ll_tab of the most recently clicked tab; reset and setRankTab both return it to
     * 0.
     */
    private var lastClickPositon = 0

    private fun setRankTab(rankList: ArrayList<String>) {

        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        // Reset along with the rebuild so the index never points past the new children.
        lastClickPositon = 0
        rankList.forEachIndexed { index, s ->
            val view = RankTypeView(context)
            view.setOnItemClickListner(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val lastTab = findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as RankTypeView
                    // Clicking the same tab again does not reset it; the old tab is reset before
                    // the index moves, so the reset hits the previously clicked tab.
                    if (index != lastClickPositon) {
                        lastTab.reset()
                    }

                    // which and obj from RankTypeView are passed on unchanged.
                    listener?.click(which, obj)
                    lastClickPositon = index
                }
            })
            view.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Length counts characters, so a four-character label gets 90dp and a
                // five-character one gets 120dp.
                width = if (s.length >= 5) {
                    largeWidth
                } else {
                    normalWidth
                }

                gravity = Gravity.CENTER_VERTICAL
            }

            view.setContent(s)
            findViewById<LinearLayout>(R.id.ll_tab).addView(view)
        }
    }

    fun addFootView(footView: View) {
        mAdapter?.let {
            // A footer is added at most once; with no adapter set nothing is added, but the
            // refresh flag below is still set.
            if (it.footerLayoutCount < 1) {
                it.setFooterView(footView)
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableFooterFollowWhenNoMoreData(true)
    }

    fun reset() {

        // Returns early when there are no tabs, so getChildAt never yields null for the cast.
        if (findViewById<LinearLayout>(R.id.ll_tab).childCount < 1 ) {
            return
        }
        val lastTab = findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as RankTypeView

        lastTab.reset()
        lastClickPositon = 0
    }

    fun setOnTabClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
