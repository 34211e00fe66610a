/*
 * A ranking table view: a narrow left column list (rcv_view_category) and a wider rank list
 * (rcv_view_ranklist) sit under one header row whose tabs are built at run time, inside a
 * pull-to-refresh layout with optional load-state pages. init reads the XML attributes, sets up
 * both lists and wires scroll listeners that keep their vertical offsets, and the two horizontal
 * scroll views, in step. Callers then attach adapters with setAdapter, build the header with one
 * of the setTabRankData overloads, and report loading results through setRefreshState and the show
 * methods. Tab clicks and load-more requests go out through the single OnItemClickListener, and
 * destory detaches the scroll listeners.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.widget.CustomClassicsFooter
import com.zenvora.base.widget.CustomRecyclerView
import com.zenvora.common.R
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.bean.IRankTabList
import unnamed.createVerticalDividerItemDecoration

class RankListLoadMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * The mode values pick the header styling. The TYPE values are the states read by
     * setRefreshState, plus TYPE_LOAD_MORE, the code passed to the listener when the footer asks
     * for more data.
     */
    companion object {
        const val MODE_NORMAL = 0x00
        const val MODE_WHTH_LINE = 0x01
        const val TYPE_LOAD_MORE = 0x02
        const val TYPE_NOMORE_DATA = 0x03
        const val TYPE_FINISH = 0x04
        const val TYPE_FINISH_LOADMORE = 0x05
        const val TYPE_RESET_NOMORE_DATA = 0x06
        const val TYPE_LOAD_DATA = 0x07

    }


    /**
     * Read by setRankTab when it builds tabs. MODE_WHTH_LINE adds dividers and rounded gray
     * backgrounds and centers each tab's content.
     */
    var currentMode: Int = MODE_NORMAL
    /**
     * Index of the tab last clicked or selected. The click handler resets that tab's RankTypeView
     * when a different tab is clicked.
     */
    private var lastClickPositon = 0
    /**
     * True while the footer keeps its default no-more-data text. In that case setRefreshState
     * gives the footer a taller height when data runs out.
     */
    private var isCommonFooter = false
    private var listener: OnItemClickListener? = null
    /**
     * Set only when rl_showLoadState is true. Otherwise the safe calls make every show method in
     * this view do nothing.
     */
    private var loadService: LoadService<*>? = null
    /**
     * A single callback, replaced by addOnScrollListener. It receives the rank list's scroll state
     * and its first and last visible positions.
     */
    private var scrollListener: ((Int, Int, Int) -> Unit) = { _, _, _ -> }
    /**
     * Holds exactly two listeners. The first mirrors the category list onto the rank list; the
     * last mirrors the rank list onto the category list and also reports state changes.
     */
    private val scrollListeners = arrayListOf<RecyclerView.OnScrollListener>()

    /**
     * Tab widths are read lazily from dimension resources on the first setRankTab call that needs
     * them.
     */
    private val largeWidth by lazy { context.resources.getDimension(R.dimen.rank_type_large).toInt() }
    private val largeMiddleWidth by lazy { context.resources.getDimension(R.dimen.rank_type_middle_large).toInt() }
    private val superWidth by lazy { context.resources.getDimension(R.dimen.rank_type_super).toInt() }
    private val normalWidth by lazy { context.resources.getDimension(R.dimen.rank_type).toInt() }
    private val titleWidth by lazy { context.resources.getDimension(R.dimen.rank_left).toInt() }
    /**
     * Tab titles that force largeMiddleWidth whatever their length.
     */
    private val largeMiddleWithContent by lazy {
        arrayListOf<String>(
            "公募名称",
            "私募名称",
            "接待人",
            "接待方式",
            "披露后30日上涨10%比例",
            "披露后60日上涨10%比例",
            "披露后90日上涨10%比例",
            "公募增持(",
            "私募增持(",
            "上榜原因",
            "",
            "",
            ""
        )
    }

    /**
     * Titles that force largeWidth. This check runs after the largeMiddle check, so it wins over
     * it.
     */
    private val largeWidthContent by lazy {
        arrayListOf<String>(
            "上榜后1天上涨概率",
            "上榜后2天上涨概率",
            "上榜后3天上涨概率",
            "上榜后5天上涨概率",
            "上榜后10天上涨概率",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
    }

    /**
     * Titles that force normalWidth. This check runs last, so it overrides both other lists.
     */
    private val normalWidthContent by lazy {
        arrayListOf<String>(
            "上榜后1日涨幅",
            "上榜后3日涨幅",
            "上榜后5日涨幅",
            "上榜后10日涨幅",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
    }


    init {
        // Starts as the default footer and is cleared below when the layout supplies its own
        // no-more-data text.
        isCommonFooter = true
        inflate(context, R.layout.view_rank_list_loadmore, this)
        //atrrs
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankListLoadMoreView)
        // The top line stays visible unless rl_showLine is set to false.
        findViewById<View>(R.id.top_line).showElseGone {
            typedArray.getBoolean(
                R.styleable.RankListLoadMoreView_rl_showLine,
                true
            )
        }
        val bHasFixedSize = typedArray.getBoolean(R.styleable.RankListLoadMoreView_rl_fixed, false)
        val bShowFoot = typedArray.getBoolean(R.styleable.RankListLoadMoreView_rl_showFoot, true)

        val bShowLoadState =
            typedArray.getBoolean(R.styleable.RankListLoadMoreView_rl_showLoadState, false)

        val nocontent = typedArray.getString(R.styleable.RankListLoadMoreView_rl_nocontent)
            ?: context.getString(R.string.no_content)

        val sNoMoreData = typedArray.getString(R.styleable.RankListLoadMoreView_rl_noMoreData) ?: ""

        // Every attribute was copied into a local above because the typed array can't be read
        // after recycle.
        typedArray.recycle()

        //set

        setBackgroundByMode()

        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).setHasFixedSize(bHasFixedSize)
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).setHasFixedSize(bHasFixedSize)
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableLoadMore(bShowFoot)

        if (sNoMoreData.isNotEmpty()) {
            isCommonFooter = false
            findViewById<CustomClassicsFooter>(R.id.foot_view).changeNoMoreDataText(sNoMoreData)
        }
        if (bShowLoadState) {
            // Registering wraps ll_content, so empty and error pages replace only the content
            // area.
            loadService = LoadSir.getDefault().register(findViewById<LinearLayout>(R.id.ll_content))
            loadService?.modifyEmptyUI(nocontent)
        }

        //设置recyclerview
        //内容
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).run {
            layoutManager = LinearLayoutManager(context)
            isFocusableInTouchMode = false
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context,
                    ColorDrawable(ContextCompat.getColor(context, R.color.ds_split4))
                )
            )
        }
        //分类
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).run {
            layoutManager = LinearLayoutManager(context)
            layoutManager?.setAutoMeasureEnabled(false)
            isFocusableInTouchMode = false
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context,
                    ColorDrawable(ContextCompat.getColor(context, R.color.ds_split4))
                )
            )
        }

        // Attached to the category list, this listener scrolls the rank list by the same dx and
        // dy. The rank list's own listener is removed around scrollBy and added back after,
        // otherwise it would scroll the category list again and the two lists would keep echoing
        // each other.
        scrollListeners.add(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).removeOnScrollListener(
                    scrollListeners.last()
                )
                findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).scrollBy(dx, dy)
                findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).addOnScrollListener(
                    scrollListeners.last()
                )
            }

        })
        //recyclerview 滚动事件
        scrollListeners.add(object : RecyclerView.OnScrollListener() {
            // The mirror of the listener above, attached to the rank list. It removes the category
            // list's listener around scrollBy for the same reason.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<CustomRecyclerView>(R.id.rcv_view_category).removeOnScrollListener(
                    scrollListeners.first()
                )
                findViewById<CustomRecyclerView>(R.id.rcv_view_category).scrollBy(dx, dy)
                findViewById<CustomRecyclerView>(R.id.rcv_view_category).addOnScrollListener(
                    scrollListeners.first()
                )
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This cast holds because both lists get a LinearLayoutManager above. State
                // changes are reported only from the rank list.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                scrollListener(newState, first, last)

            }
        })

        // first() and last() follow insertion order, so the category list gets the first listener
        // and the rank list the last; destory relies on the same pairing.
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).addOnScrollListener(scrollListeners.first())
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).addOnScrollListener(scrollListeners.last())

        //滚动条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Copies the header offset to the body. The body's listener then writes the same value
            // back, which changes nothing, so the pair stops after one round.
            findViewById<HorizontalScrollView>(R.id.scroll_view_tab).setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                findViewById<HorizontalScrollView>(R.id.scroll_view).scrollX = scrollX
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<HorizontalScrollView>(R.id.scroll_view).setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                findViewById<HorizontalScrollView>(R.id.scroll_view_tab).scrollX = scrollX
            }
        }

        // Load-more is only reported here. The caller loads the data and then calls
        // setRefreshState to close the footer.
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnLoadMoreListener {
            listener?.click(TYPE_LOAD_MORE, null)
        }
    }

    /**
     * The title uses a fixed gray in line mode and white otherwise.
     */
    private fun setBackgroundByMode() {
        when (currentMode) {
            MODE_WHTH_LINE -> {
                findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.parseColor("#F2F2F2"))
            }
            else->{
                findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * Only the header is scrolled directly. On API 23+ the body follows through the scroll-change
     * listener.
     */
    fun scrollToLeft() {
        findViewById<HorizontalScrollView>(R.id.scroll_view_tab).smoothScrollTo(0, 0)
    }

    private var mAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    private var mCategoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    /**
     * Both adapters must list rows in the same order, because the two lists scroll together and
     * notifyItemChanged uses one index for both.
     */
    fun setAdapter(
        adapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>,
        categoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>
    ) {
        mAdapter = adapter
        mCategoryAdapter = categoryAdapter
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).adapter = adapter
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).adapter = categoryAdapter
    }

    fun setTabRankData(
        leftContent: String,
        rankList: ArrayList<String>,
        isBkRank: Boolean = true,
        textColor: Int? = null,
        showRankIcon: Boolean = true,
        tabClicked: Boolean = true
    ) {
        findViewById<TextView>(R.id.tv_category).text = leftContent

        // The left title width depends on the label text. The same width goes to the category list
        // so the header cell lines up with the column below it. Example: "序号" gives 70dp, and any
        // unlisted label gives titleWidth.
        val width = when (leftContent) {
            "序号" -> {
                70.getDp().toInt()
            }
            "机构名称", "营业部名称" -> {
                context.resources.getDimension(R.dimen.organization).toInt()
            }
            else -> {
                titleWidth
            }
        }
        // Layout params are rewritten on every call so an earlier width does not persist.
        (findViewById<FrameLayout>(R.id.fl_title).layoutParams as LinearLayout.LayoutParams).apply {
            this.width = width
        }

        (findViewById<CustomRecyclerView>(R.id.rcv_view_category).layoutParams as LinearLayout.LayoutParams).apply {
            this.width = width
        }
        setRankTab(rankList, isBkRank, textColor, showRankIcon, tabClicked)
    }


    /**
     * Replaces the title contents with the caller's view at wrap-content size. The widths of the
     * title and the category list stay as they were, and isBkRank defaults to false here rather
     * than true.
     */
    fun setTabRankData(leftTabView: View, rankList: ArrayList<String>, isBkRank: Boolean = false) {
        findViewById<FrameLayout>(R.id.fl_title).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_title).addView(
            leftTabView,
            FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        )
        setRankTab(rankList, isBkRank)
    }


    private fun setRankTab(
        rankList: ArrayList<String>,
        isBkRank: Boolean = false,
        textColor: Int? = null,
        showRankIcon: Boolean = true,
        tabClicked: Boolean = true
    ) {

        // Tabs are rebuilt from scratch on every call, and lastClickPositon goes back to the first tab.
        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        lastClickPositon = 0
        // Line mode draws a divider before the first tab and between tabs, and gives the tab row
        // and the title rounded gray backgrounds.
        if (currentMode == MODE_WHTH_LINE) {
            findViewById<LinearLayout>(R.id.ll_tab).dividerDrawable =
                ContextCompat.getDrawable(context, R.drawable.shape_vertical_line)
            findViewById<LinearLayout>(R.id.ll_tab).showDividers =
                LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE
            findViewById<LinearLayout>(R.id.ll_tab).setBackgroundResource(R.drawable.shape_gray_topright_5)
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundResource(R.drawable.shape_gray_topleft_5)
        }

        // Each tab is a FrameLayout holding one RankTypeView at index 0. The click handler,
        // setCurrentSelectPosition and reset all cast on this shape.
        rankList.forEachIndexed { i, rankType ->
            //parent
            val parent = FrameLayout(context)
            LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                // Width by title length: more than 12 characters gives superWidth, more than 7
                // largeMiddleWidth, more than 4 largeWidth, otherwise normalWidth. Example:
                // "上榜后1天上涨概率" has 9 characters, so it gets largeMiddleWidth here, and the
                // largeWidthContent check below then changes it to largeWidth.
                width = when {
                    rankType.length > 12 -> {
                        superWidth
                    }
                    rankType.length > 7 -> {
                        largeMiddleWidth
                    }
                    rankType.length > 4 -> {
                        largeWidth
                    }
                    else -> {
                        normalWidth
                    }
                }
            }.run {
                //                为了区分 公募增持（）

                if (rankType.contains("公募增持(") || rankType.contains("私募增持(") || largeMiddleWithContent.contains(
                        rankType
                    )
                ) {
                    // Titles containing either of the two prefixes, or listed in
                    // largeMiddleWithContent, take largeMiddleWidth. The checks below can still
                    // override this.
                    width = largeMiddleWidth
                }
                // A title with a line break is set to largeWidth, as are titles in
                // largeWidthContent.
                if (rankType.contains("\n") || largeWidthContent.contains(rankType)) {
                    width = largeWidth

                }
                // Example: "上榜后10日涨幅" has 8 characters, so it gets largeMiddleWidth by length, and
                // this check then sets it to normalWidth.
                if (normalWidthContent.contains(rankType)) {
                    width = normalWidth

                }

                gravity = Gravity.CENTER_VERTICAL
                parent.layoutParams = this
            }

            //content
            val rankView = RankTypeView(context)
            rankView.setOnItemClickListner(object : OnItemClickListener {
                override fun click(which: Int, t: Any?) {
                    // The handler keeps its own index i. It looks up the previously chosen tab and
                    // resets it only when a different tab was clicked, so clicking the same tab
                    // again keeps its state. It then forwards which and t unchanged and records i.
                    val frameParent =
                        findViewById<LinearLayout>(R.id.ll_tab)
                            .getChildAt(lastClickPositon) as FrameLayout
                    val v = frameParent.getChildAt(0) as RankTypeView
                    if (i != lastClickPositon) {
                        v.reset()
                    }
                    listener?.click(which, t)
                    lastClickPositon = i
                }
            })
            // Line mode centers the content at wrap width. Otherwise the content fills the cell
            // and is aligned to the end.
            if (currentMode == MODE_WHTH_LINE) {
                FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                    rankView.layoutParams = this
                }
            } else {
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.END
                    rankView.layoutParams = this
                }
            }
            rankView.setContent(rankType, isBkRank, tabClicked)
            // resetUI is applied only when the icon is hidden, and textColor may still be null at
            // that point.
            if (!showRankIcon) {
                rankView.resetUI(textColor, showRankIcon)
            }
            parent.addView(rankView)
            //parent
            findViewById<LinearLayout>(R.id.ll_tab).addView(parent)
        }
    }

    /**
     * Checks the tab and records it as lastClickPositon, so a later click on another tab resets
     * it. Returns early while no tabs exist.
     */
    fun setCurrentSelectPosition(position: Int) {
        if (findViewById<LinearLayout>(R.id.ll_tab).childCount < 1) {
            return
        }
        val parent = findViewById<LinearLayout>(R.id.ll_tab).getChildAt(position) as FrameLayout
        val v = parent.getChildAt(0) as RankTypeView
        v.checked()
        lastClickPositon = position

    }

    /**
     * Resets the last chosen tab and moves the index back to 0. Does nothing before any tabs are
     * built.
     */
    fun reset() {
        if (findViewById<LinearLayout>(R.id.ll_tab).childCount < 1) {
            return
        }
        val parent =
            findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as FrameLayout

        val v = parent.getChildAt(0) as RankTypeView
        v.reset()
        lastClickPositon = 0
    }


    fun setRefreshState(refreshState: Int) {
        // The footer height goes back to 60 on every call, so the 168 height set for no-more-data
        // lasts only until the next state change.
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setFooterHeight(60f)
        when (refreshState) {
            TYPE_FINISH -> {
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            }
            TYPE_FINISH_LOADMORE -> {
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
            }
            TYPE_NOMORE_DATA -> {
                // The taller footer is used only when the footer keeps its default text.
                if (isCommonFooter) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).setFooterHeight(168f)
                }

                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
            }
            TYPE_RESET_NOMORE_DATA -> {
                findViewById<SmartRefreshLayout>(R.id.refresh_view).resetNoMoreData()

            }
            else -> {
                // Any other value, including TYPE_LOAD_DATA and TYPE_LOAD_MORE, finishes load-more
                // the same way TYPE_FINISH_LOADMORE does.
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()

            }
        }
        // Every refresh state also switches the load page to success, hiding any empty or error
        // page.
        loadService?.showSuccess()
    }

    fun showFootView(isShow: Boolean) {
        findViewById<CustomClassicsFooter>(R.id.foot_view).showElseGone { isShow }
        // Also controls whether the footer stays after the content once no more data is reported.
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableFooterFollowWhenNoMoreData(isShow)

    }

    fun showEmpty() {
        loadService?.showEmpty()
    }

    fun showEmpty(msg: String) {
        loadService?.modifyEmptyUI(msg)
        loadService?.showEmpty()
    }

    fun showEmpty(msg: String, @DrawableRes emptyRes: Int) {
        loadService?.modifyEmptyUI(msg, emptyRes)
        loadService?.showEmpty()
    }

    fun showError() {
        loadService?.showError()
    }

    fun showSuccess() {
        loadService?.showSuccess()
    }

    /**
     * Replaces the callback rather than adding another, so only one is ever active.
     */
    fun addOnScrollListener(listener: (Int, Int, Int) -> Unit) {
        scrollListener = listener
    }

    /**
     * Receives tab clicks with the RankTypeView's which and t, and TYPE_LOAD_MORE with null from
     * the footer.
     */
    fun setOnRankListListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Sends the same index and payload to both adapters so both halves of the row redraw.
     */
    fun notifyItemChanged(index: Int, payload: Int) {
        mAdapter?.notifyItemChanged(index, payload)
        mCategoryAdapter?.notifyItemChanged(index, payload)
    }

    /**
     * Detaches the two listeners added in init, using the same first and last pairing.
     */
    fun destory() {
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).removeOnScrollListener(scrollListeners.first())
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).removeOnScrollListener(scrollListeners.last())
    }
}
