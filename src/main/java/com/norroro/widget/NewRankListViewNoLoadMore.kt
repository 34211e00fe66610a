/*
 * Shows a ranking table as two vertical lists side by side, a category column and a data list,
 * under a header made of a category label and a row of sortable tab views. The two lists mirror
 * each other's vertical scrolling, and the tab header and the data area mirror each other's
 * horizontal scroll position, so rows and columns stay aligned. Callers build the header with
 * setTabData, attach both adapters with setAdapter, then send change notices through the notify
 * methods, which forward the same positions to both adapters. A tab click passes a proposed sort
 * state to the caller, and only an accepted state is written back into the tab list and redrawn.
 */
package com.norroro.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.tools.dp2pxInt
import com.norroro.widget.databinding.ViewRankListNewNoLoadMoreBinding
import com.zenvora.base.utils.setGone

class NewRankListViewNoLoadMore @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val viewBinding: ViewRankListNewNoLoadMoreBinding
    /**
     * Adapter of the data list, kept so the notify methods can reach it; it is null until
     * setAdapter runs, and until then those calls do nothing for it.
     */
    private var mAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Adapter of the category column, set together with mAdapter and notified with the same
     * positions.
     */
    private var mCategoryAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Holds only the listener added by the latest setOnLoadMoreListener call; a listener added by
     * an earlier call stays attached to the list.
     */
    private var mEndlessLinearOnScrollListener: EndlessLinearOnScrollListener? = null

    init {

        // The two-argument inflate attaches the layout's views to this view as their parent.
        viewBinding =
            ViewRankListNewNoLoadMoreBinding.inflate(LayoutInflater.from(context), this)

        val recyclerViewLeft = viewBinding.rcvViewCategory
        recyclerViewLeft.layoutManager = LinearLayoutManager(context)
        recyclerViewLeft.setItemViewCacheSize(20)
        val itemSpace = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, R.color._FFEEEEEE)?.also {
            itemSpace.setDrawable(it)
        }

        viewBinding.rcvViewRanklist.layoutManager = LinearLayoutManager(context)
        viewBinding.rcvViewRanklist.setItemViewCacheSize(20)
        val itemSpace1 = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, R.color._FFEEEEEE)?.also {
            itemSpace1.setDrawable(it)

        }


        // Vertical sync: while the category column scrolls, it forwards each delta to the data
        // list, and it keeps interceptRight set on the container for as long as it is not idle.
        viewBinding.rcvViewCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                viewBinding.recyclerViewContainer.interceptRight = newState != RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a list that is itself scrolling forwards deltas; the other list stays idle
                // while scrollBy moves it, so its own listener does not send the delta back.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    viewBinding.rcvViewRanklist.scrollBy(dx, dy)
                }
            }
        })

        // Mirror of the listener above: the data list drives the category column and sets
        // interceptLift while it moves.
        viewBinding.rcvViewRanklist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                viewBinding.recyclerViewContainer.interceptLift = newState != RecyclerView.SCROLL_STATE_IDLE

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    viewBinding.rcvViewCategory.scrollBy(dx, dy)
                }
            }
        })

        // View.setOnScrollChangeListener needs API 23, so below that the tab header and the data
        // area do not follow each other horizontally.
        if (Build.VERSION.SDK_INT >= 23) {
            viewBinding.scrollViewTab.setOnScrollChangeListener(object :
                OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Setting the scrollX the other view already has produces no further change
                    // event, so the two listeners do not loop.
                    viewBinding.scrollViewList.scrollX = scrollX
                }

            })
        }
        if (Build.VERSION.SDK_INT >= 23) {
            viewBinding.scrollViewList.setOnScrollChangeListener(object : OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    viewBinding.scrollViewTab.scrollX = scrollX
                }

            })
        }

        // Passes 128 dp, converted to pixels, to the container as leftViewWith.
        viewBinding.recyclerViewContainer.leftViewWith = 128.dp2pxInt(context)
    }

    /**
     * Takes a width in dp and applies it to both the header label and the category list, so the
     * left column and its title keep the same width; a value of 100 becomes 100 dp in pixels for
     * each. Reassigning layoutParams makes each view lay out again.
     */
    fun updateLeftContentWidth(value: Int) {
        viewBinding.tvCategory.apply {
            layoutParams = layoutParams.apply {
                width = value.dp2pxInt(context)
            }
        }
        viewBinding.rcvViewCategory.apply {
            layoutParams = layoutParams.apply {
                width = value.dp2pxInt(context)
            }
        }
    }

    /**
     * Lets the caller style the header label directly, for example its text color, without
     * exposing the binding.
     */
    fun updateLeftContent(block: TextView.() -> Unit) {
        viewBinding.tvCategory.block()
    }

    /**
     * Rebuilds the tab row from scratch: existing tab views are removed, and one view per entry is
     * inflated from tabLayoutId, which must contain tv_tab_title, iv_tab_title_up and
     * iv_tab_title_down.
     */
    fun setTabData(
        leftContent: String,
        tabDataList: List<RankListTabData>,
        @LayoutRes tabLayoutId: Int = R.layout.view_rank_view_tab,
        onTabClickListener: (tab: RankListTabData) -> Boolean,
    ) {
        viewBinding.tvCategory.text = leftContent
        viewBinding.llTab.removeAllViews()
        tabDataList.forEach { rankListTabViewData ->
            val view = LayoutInflater.from(context).inflate(tabLayoutId, viewBinding.llTab, false)
            val tvTabTitle = view.findViewById<TextView>(R.id.tv_tab_title)
            tvTabTitle.text = rankListTabViewData.content
            tvTabTitle.maxLines = rankListTabViewData.maxLines
            // A disabled tab hides both arrows and gets no click listener, so it never changes
            // sort state.
            if (!rankListTabViewData.isEnabled) {
                view.findViewById<ImageView>(R.id.iv_tab_title_up).setGone()
                view.findViewById<ImageView>(R.id.iv_tab_title_down).setGone()

            } else {
                view.findViewById<ImageView>(R.id.iv_tab_title_up)
                    .setSelected(rankListTabViewData.isSortUp)
                view.findViewById<ImageView>(R.id.iv_tab_title_down)
                    .setSelected(rankListTabViewData.isSortDown)
                view.setOnClickListener {
                    // A click cycles the tab: up becomes down, and down or unsorted becomes up. A
                    // tab with isSortUp true proposes isSortDown true and isSortUp false. Because
                    // this is a copy, the shown entry stays unchanged until the caller accepts.
                    val newData = if (rankListTabViewData.isSortUp) {
                        rankListTabViewData.copy(isSortDown = true, isSortUp = false)
                    } else if (rankListTabViewData.isSortDown) {
                        rankListTabViewData.copy(isSortDown = false, isSortUp = true)
                    } else {
                        rankListTabViewData.copy(isSortDown = false, isSortUp = true)
                    }
                    // The new state is applied only when the caller returns true: entries are
                    // changed in place, tabs sharing the clicked sortType take the new state and
                    // every other tab is cleared. The listener captured this same entry object, so
                    // the next click reads the updated state.
                    if (onTabClickListener(newData)) {
                        tabDataList.forEach {
                            if (it.sortType == rankListTabViewData.sortType) {
                                it.isSortUp = newData.isSortUp
                                it.isSortDown = newData.isSortDown
                            } else {
                                it.isSortUp = false
                                it.isSortDown = false
                            }
                        }
                        updateTabData(tabDataList)
                    }
                }
            }
            // The cast relies on llTab being a LinearLayout, whose child layout params are
            // LinearLayout.LayoutParams. A positive itemWidth in dp overrides the inflated width;
            // zero or less keeps the width from the layout.
            val lp = view.layoutParams as LinearLayout.LayoutParams
            if (rankListTabViewData.itemWidth > 0) {
                lp.width = rankListTabViewData.itemWidth.dp2pxInt(context)
            }
            viewBinding.llTab.addView(view, lp)
        }
    }

    /**
     * Refreshes the existing tab views without inflating new ones: the child at index i is filled
     * from tabDataList[i]. The list must therefore match the row in order and have at least as
     * many entries as there are tabs, or indexing throws.
     */
    fun updateTabData(tabDataList: List<RankListTabData>) {
        viewBinding.llTab.forEachIndexed { index, view ->
            tabDataList[index].apply {
                view.findViewById<TextView>(R.id.tv_tab_title).text = content
                view.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected = isSortUp
                view.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected = isSortDown
            }
        }
    }


    /**
     * categoryAdapter drives the left column and stockAdapter the data list; both are kept for the
     * notify methods, which assume the two adapters' rows line up position by position.
     */
    fun setAdapter(categoryAdapter: RecyclerView.Adapter<*>, stockAdapter: RecyclerView.Adapter<*>) {
        mAdapter=stockAdapter
        mCategoryAdapter=categoryAdapter
        viewBinding.rcvViewCategory.adapter = categoryAdapter
        viewBinding.rcvViewRanklist.adapter = stockAdapter
    }

    /**
     * Each notify method forwards the same arguments to both adapters and skips any adapter that
     * is null.
     */
    fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
        mCategoryAdapter?.notifyDataSetChanged()
    }

    fun notifyItemChanged(
        position: Int
    ) {
        mAdapter?.notifyItemChanged(position)
        mCategoryAdapter?.notifyItemChanged(position)
    }

    fun notifyItemChanged(
        position: Int,
        payload: Int
    ) {
        mAdapter?.notifyItemChanged(position, payload)
        mCategoryAdapter?.notifyItemChanged(position, payload)
    }

    fun notifyItemChanged(
        position: Int,
        payload: Any
    ) {
        mAdapter?.notifyItemChanged(position, payload)
        mCategoryAdapter?.notifyItemChanged(position, payload)
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        mAdapter?.notifyItemRangeChanged(positionStart, itemCount)
        mCategoryAdapter?.notifyItemRangeChanged(positionStart, itemCount)
    }

    /**
     * Reports itemCount rows inserted from positionStart, as a range insert, to both adapters.
     */
    fun notifyItemInserted(
        positionStart: Int, itemCount: Int
    ) {
        mAdapter?.notifyItemRangeInserted(positionStart, itemCount)
        mCategoryAdapter?.notifyItemRangeInserted(positionStart, itemCount)
    }


    /**
     * Adds an EndlessLinearOnScrollListener to the data list that calls listener from onLoadMore.
     * Nothing is added if the list's layout manager is not a LinearLayoutManager, and each call
     * adds one more listener.
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        val layoutManager = viewBinding.rcvViewRanklist.layoutManager
        val linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
        linearLayoutManager?.let {
            val endlessLinearOnScrollListener = object : EndlessLinearOnScrollListener(it) {
                override fun onLoadMore() {
                    listener.invoke()
                }

            }
            viewBinding.rcvViewRanklist.addOnScrollListener(endlessLinearOnScrollListener)
            mEndlessLinearOnScrollListener = endlessLinearOnScrollListener
        }
    }

    /**
     * The same listener instance is added to both lists, so it is called for each of them and can
     * tell them apart by its recyclerView argument.
     */
    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        viewBinding.rcvViewCategory.addOnScrollListener(onScrollListener)
        viewBinding.rcvViewRanklist.addOnScrollListener(onScrollListener)
    }

    /**
     * Positions come from the category column, which scrolls in step with the data list; the cast
     * relies on the LinearLayoutManager set in init.
     */
    fun findFirstVisibleItemPosition(): Int {
        return (viewBinding.rcvViewCategory.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    fun findLastVisibleItemPosition(): Int {
        return (viewBinding.rcvViewCategory.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    }
}
