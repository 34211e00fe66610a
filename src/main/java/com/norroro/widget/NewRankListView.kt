/*
 * Shows a two-pane rank table: a left category RecyclerView and a right data RecyclerView that
 * scroll vertically in step, above which sits a tab header row that scrolls sideways with the data
 * body. The init block wires the scroll mirroring and sets the container's intercept flags from
 * each list's scroll state. setAdapter attaches both adapters, and every notify method then
 * forwards the same positions to both, so the two adapters must hold rows at matching indexes.
 * setTabData builds the tab views, and updateTabData later refreshes them by child index.
 * Load-more is driven both by the refresh view and by a scroll listener added in
 * setOnLoadMoreListener.
 */
package com.norroro.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.tools.dp2pxInt
import com.norroro.widget.databinding.ViewRankListNewBinding
import com.zenvora.base.utils.setGone

/**
 * Desc: ([排行榜组件])
 */
class NewRankListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflated with this view as parent, so the binding's views become children of this
     * ConstraintLayout.
     */
    private val viewBinding: ViewRankListNewBinding = ViewRankListNewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null until setOnLoadMoreListener runs; kept so setLoadMoreEnable can reach the listener.
     */
    private var mEndlessLinearOnScrollListener: EndlessLinearOnScrollListener? = null

    /**
     * Null until setAdapter; notify calls made before then do nothing for this list.
     */
    private var mAdapter: RecyclerView.Adapter<*>? = null

    private var mCategoryAdapter: RecyclerView.Adapter<*>? = null

    init {
        viewBinding.rcvViewRanklist.run {
            layoutManager = LinearLayoutManager(context)
            setItemViewCacheSize(20)
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.color._FFEEEEEE)?.let {
                divider.setDrawable(it)
            }
        }

        viewBinding.rcvViewCategory.run {
            layoutManager = LinearLayoutManager(context)
            setItemViewCacheSize(20)
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.color._FFEEEEEE)?.let {
                divider.setDrawable(it)
            }
        }
        //分类recycleView 监听滚动
        viewBinding.rcvViewCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The flag stays false while the category list is moving and turns true again once
                // it goes idle.
                viewBinding.recyclerViewContainer.interceptRight = newState == RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only the list the user is driving is not idle, and a list moved by scrollBy
                // stays idle, so the offset is not echoed back. Offsets are copied in pixels, so
                // rows line up only if both lists lay out rows of equal height.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    viewBinding.rcvViewRanklist.scrollBy(dx, dy)
                }

            }
        })
        //列表recycleView 监听滚动
        viewBinding.rcvViewRanklist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Same rule as the category list, but for the right list and the container's
                // interceptLift flag.
                viewBinding.recyclerViewContainer.interceptLift = newState == RecyclerView.SCROLL_STATE_IDLE
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    viewBinding.rcvViewCategory.scrollBy(dx, dy)
                }

            }
        })

        //列表头滚动监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // header and body scroll independently.
            viewBinding.scrollViewTab.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                viewBinding.scrollViewList.scrollX = scrollX
            }
        }
        //列表滚动监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewBinding.scrollViewList.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                viewBinding.scrollViewTab.scrollX = scrollX
            }
        }
        viewBinding.footView.findViewById<TextView>(R.id.srl_classics_title).setTextColor(ContextCompat.getColor(context, R.color._FFC5C5C5))
        // Tells the container how wide the left pane is, converted from 128 dp to pixels.
        viewBinding.recyclerViewContainer.leftViewWith = 128.dp2pxInt(context)
    }

    /**
     * 更新左侧宽度
     * @param width 要更新的宽度 dp
     */
    fun updateLeftContentWidth(width: Int) {
        // Both the header cell and the category list get the same width, so the left column stays
        // aligned. Reassigning layoutParams makes the view lay out again.
        viewBinding.tvCategory.layoutParams = viewBinding.tvCategory.layoutParams.apply {
            this.width = width.dp2pxInt(context)
        }
        viewBinding.rcvViewCategory.layoutParams = viewBinding.rcvViewCategory.layoutParams.apply {
            this.width = width.dp2pxInt(context)
        }
    }

    /**
     * Lets callers style the top-left header TextView directly.
     */
    fun updateLeftContent(block: TextView.() -> Unit) {
        block(viewBinding.tvCategory)
    }

    /**
     * 设置adapter
     * @param categoryAdapter RecycleView 左侧数据adapter
     * @param stockAdapter RecycleView 右侧数据adapter
     */
    fun setAdapter(categoryAdapter: RecyclerView.Adapter<*>, stockAdapter: RecyclerView.Adapter<*>) {
        mAdapter = stockAdapter
        mCategoryAdapter = categoryAdapter
        viewBinding.rcvViewCategory.adapter = mCategoryAdapter
        viewBinding.rcvViewRanklist.adapter = mAdapter
    }

    /**
     * 设置要显示的tab数据
     * @param leftContent 左上角显示的内容
     * @param tabDataList 要显示的数据
     * @param tabLayoutId tab布局id
     * @param onTabClickListener tab的点击事件  return true时就自动选中，包括tab选中和排序逻辑都自动弄好
     */
    fun setTabData(leftContent: String, tabDataList: List<RankListTabData>, tabLayoutId: Int = R.layout.view_rank_view_tab, onTabClickListener: (RankListTabData) -> Boolean) {
        viewBinding.tvCategory.text = leftContent
        // Clearing first means a repeated call replaces the tabs instead of appending to them.
        viewBinding.llTab.removeAllViews()
        // Each entry adds one child in list order, so child index equals list index, which
        // updateTabData depends on.
        tabDataList.forEachIndexed { _, data ->
            val view = LayoutInflater.from(context).inflate(tabLayoutId, viewBinding.llTab, false)
            val tvTabTitle = view.findViewById<TextView>(R.id.tv_tab_title)
            tvTabTitle.text = data.content
            tvTabTitle.maxLines = data.maxLines

            // A disabled tab hides both arrows and gets no click listener.
            if (!data.isEnabled) {
                view.findViewById<ImageView>(R.id.iv_tab_title_up).setGone()
                view.findViewById<ImageView>(R.id.iv_tab_title_down).setGone()
            } else {
                val upView = view.findViewById<ImageView>(R.id.iv_tab_title_up)
                upView.isSelected = data.isSortUp
                val downView = view.findViewById<ImageView>(R.id.iv_tab_title_down)
                downView.isSelected = data.isSortDown

                view.setOnClickListener {
                    // Cycles the sort state: up goes to down, down goes to up, and an unsorted tab
                    // goes to down. Only a copy changes here; data is left alone until the
                    // listener accepts.
                    val newData: RankListTabData = when {
                        data.isSortUp -> data.copy(isSortUp = false, isSortDown = true)
                        data.isSortDown -> data.copy(isSortUp = true, isSortDown = false)
                        else -> data.copy(isSortUp = false, isSortDown = true)
                    }
                    // When the listener returns false, nothing is written, so every tab keeps its
                    // previous state.
                    if (onTabClickListener(newData)) {
                        //将点击处理逻辑结果写入各个tab
                        tabDataList.forEach {
                            // Matching is by sortType, so the clicked tab and any tab sharing its
                            // sortType take the new state while all others are cleared. Because
                            // data is itself an entry of tabDataList, the next click on this tab
                            // reads the updated state.
                            if (it.sortType == data.sortType) {
                                it.isSortUp = newData.isSortUp
                                it.isSortDown = newData.isSortDown
                            } else {
                                it.isSortUp = false
                                it.isSortDown = false
                            }
                        }
                        // Redraws the arrows of every tab from the list that was just mutated.
                        updateTabData(tabDataList)
                    }
                }
            }

            // The cast holds because the view was inflated with llTab as its root, which gives it
            // LinearLayout params.
            val createLayoutParams = view.layoutParams as LinearLayout.LayoutParams
            // itemWidth is in dp; zero or a negative value keeps the width from the tab layout.
            if (data.itemWidth > 0) {
                createLayoutParams.width = data.itemWidth.dp2pxInt(context)
            }
            viewBinding.llTab.addView(view, createLayoutParams)
        }
    }

    /**
     * 更新tab的排序状态和文案...
     * @param tabDataList tab的数据
     */
    fun updateTabData(tabDataList: List<RankListTabData>) {
        // Reads by child index, so tabDataList must have at least as many entries as llTab has
        // children, or indexing throws.
        viewBinding.llTab.forEachIndexed { index, childView ->
            val tabData = tabDataList[index]
            childView.findViewById<TextView>(R.id.tv_tab_title).text = tabData.content

            val upView = childView.findViewById<ImageView>(R.id.iv_tab_title_up)
            upView.isSelected = tabData.isSortUp
            val downView = childView.findViewById<ImageView>(R.id.iv_tab_title_down)
            downView.isSelected = tabData.isSortDown
        }
    }

    /**
     * 完成加载，且没有更多数据
     */
    fun finishLoadMoreWithNoMoreData() {
        viewBinding.refreshView.finishLoadMoreWithNoMoreData()
    }

    /**
     * 添加footerview
     * @param footerView view
     */
    fun addFooterView(footerView: View) {
        // Enables load-more on the refresh view as well, and the footer fills the whole footer
        // container.
        viewBinding.refreshView.setEnableLoadMore(true)
        viewBinding.footView.addView(footerView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * RecycleView通知数据发生变化
     * @param index 位置index
     */
    fun notifyItemChanged(index: Int) {
        // Both adapters are told about the same position, so both must contain that index.
        mAdapter?.run {
            notifyItemChanged(index)
        }
        mCategoryAdapter?.run {
            notifyItemChanged(index)
        }
    }

    /**
     * RecycleView通知数据发生变化
     * @param index 位置index
     * @param payload int类型的payload
     */
    fun notifyItemChanged(index: Int, payload: Int) {
        // The Int is boxed and passed on as an ordinary payload object.
        mAdapter?.run {
            notifyItemChanged(index, payload)
        }
        mCategoryAdapter?.run {
            notifyItemChanged(index, payload)
        }
    }

    /**
     * RecycleView通知数据发生变化
     * @param index 位置index
     * @param payload obj
     */
    fun notifyItemChanged(index: Int, payload: Any) {
        mAdapter?.run {
            notifyItemChanged(index, payload)
        }
        mCategoryAdapter?.run {
            notifyItemChanged(index, payload)
        }
    }

    /**
     * RecycleView通知数据发生变化
     * @param positionStart 开始index
     * @param itemCount 长度
     */
    fun notifyItemInserted(positionStart: Int, itemCount: Int) {
        // The same range is inserted into both lists so that their rows stay paired.
        mAdapter?.run {
            notifyItemRangeInserted(positionStart, itemCount)
        }
        mCategoryAdapter?.run {
            notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    /**
     * 设置上拉加载
     * @param listener 自定义加载listener
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        // If the layout manager is not a LinearLayoutManager, nothing is registered. Each call
        // adds another listener without removing earlier ones, and only the latest one is kept in
        // the field.
        val linearLayoutManager = viewBinding.rcvViewRanklist.layoutManager as? LinearLayoutManager
        linearLayoutManager?.run {
            object : EndlessLinearOnScrollListener(this) {
                override fun onLoadMore() {
                    listener()
                }
            }.also {
                viewBinding.rcvViewRanklist.addOnScrollListener(it)
                mEndlessLinearOnScrollListener = it
            }
        }
    }

    /**
     * 设置上拉加载是否可用
     * @param enable 是否启用上拉加载
     */
    fun setLoadMoreEnable(enable: Boolean) {
        // Before setOnLoadMoreListener has run, only the refresh view's setting changes.
        mEndlessLinearOnScrollListener?.setLoadMoreEnable(enable)
        viewBinding.refreshView.setEnableLoadMore(enable)
    }

    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        // Attaches to the right list only, and runs alongside the mirroring listener added in
        // init.
        viewBinding.rcvViewRanklist.addOnScrollListener(onScrollListener)
    }
}
