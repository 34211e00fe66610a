/*
 * Shows a ranking table in two side-by-side RecyclerViews: a category column and a rank list, each
 * with its own adapter, whose rows are expected to line up by position. A header row above them
 * holds a left title and a row of tab cells, each sized from the length of its label. Scroll
 * listeners on each list mirror every user-driven move onto the other list and pass scroll-state
 * changes to a single callback. Tab clicks go through one shared index, so the previously clicked
 * tab is reset when another is picked. currentMode is read by init once and then by each later tab
 * build, so set it before the tabs are built.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.widget.CustomRecyclerView
import com.zenvora.common.R
import com.zenvora.http.bean.IRankTabList
import unnamed.createVerticalDividerItemDecoration

class RankListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Kept only so notifyItemChanged can refresh both lists with one call.
     */
    private var mAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    private var mCategoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    private var listener: OnItemClickListener? = null
    /**
     * Replaced, not chained, by addOnScrollListener; the default does nothing, so scroll events
     * are dropped until a callback is set.
     */
    private var scrollListener: (state: Int, firstPosition: Int, endPosition: Int) -> Unit =
        { state: Int, firstPosition: Int, endPosition: Int -> }

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_WHTH_LINE = 1
    }

    init {
//        横向宽：136
//        大中文：176
//        大宽：276
//        普通：106

        View.inflate(context, R.layout.view_rank_list, this)
        orientation = HORIZONTAL
        setBackgroundByMode()

        // Both lists must keep a LinearLayoutManager, because reportScrollState casts to it.
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context,
                    ColorDrawable(ContextCompat.getColor(context, R.color.ds_split4))
                )
            )
        }
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).apply {
            layoutManager = LinearLayoutManager(context)
            // Turned off before any adapter is attached, so it applies from the first layout.
            layoutManager?.isAutoMeasureEnabled = false
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    context,
                    ColorDrawable(ContextCompat.getColor(context, R.color.ds_split4))
                )
            )
        }
        // Keep the category column and the rank list scrolling together
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrollBy does not move the other list out of the idle state, so this check stops
                // the mirrored move from echoing back.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).scrollBy(dx, dy)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                reportScrollState(recyclerView, newState)
            }
        })
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<CustomRecyclerView>(R.id.rcv_view_category).scrollBy(dx, dy)
                }
            }

            // Only the list being dragged changes its scroll state, so the callback fires once per
            // gesture rather than once per list.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                reportScrollState(recyclerView, newState)
            }
        })

    }

    /**
     * Reports the new state with the first and last visible positions of the list whose state
     * changed, not of its partner.
     */
    private fun reportScrollState(recyclerView: RecyclerView, newState: Int) {
        // The cast holds because init always gives both lists a LinearLayoutManager.
        val manager = recyclerView.layoutManager as LinearLayoutManager
        scrollListener.invoke(
            newState,
            manager.findFirstVisibleItemPosition(),
            manager.findLastVisibleItemPosition()
        )
    }

    /**
     * init reads this only once, so changing it later does not recolor fl_title; later setRankTab
     * calls do read it and switch the header to divider styling.
     */
    var currentMode = MODE_NORMAL
    private fun setBackgroundByMode() {
        if (currentMode == MODE_WHTH_LINE) {
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.parseColor("#F2F2F2"))
        } else {
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * The two adapters should hold the same number of rows in the same order, because the lists
     * are scrolled together and notified by index.
     */
    fun setAdapter(
        adapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>,
        categoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>
    ) {
        this.mAdapter = adapter
        this.mCategoryAdapter = categoryAdapter
        findViewById<CustomRecyclerView>(R.id.rcv_view_ranklist).adapter = adapter
        findViewById<CustomRecyclerView>(R.id.rcv_view_category).adapter = categoryAdapter

    }

    /**
     * Sets the left title text and a column width for it, then rebuilds the tab row with the given
     * options.
     */
    fun setTabRankData(
        leftContent: String,
        rankList: ArrayList<String>,
        isBkRank: Boolean = false,
        textColor: Int? = null,
        showRankIcon: Boolean = true,
        tabClicked: Boolean = true
    ) {
        findViewById<TextView>(R.id.tv_category).text = leftContent

        // Only two literal labels get special widths, either a dimension resource or 70dp; any
        // other label gets 100dp.
        val width = when (leftContent) {
            "机构名称" -> context.resources.getDimension(R.dimen.organization)
            "序号" -> getDp(70)
            else -> getDp(100F)
        }

        (findViewById<LinearLayout>(R.id.ll_category).layoutParams as LayoutParams).width =
            width.toInt()

        setRankTab(rankList, isBkRank, textColor, showRankIcon, tabClicked)
    }

    /**
     * Replaces everything in fl_title with the caller's view, then builds tabs with the default
     * text color, icon and click settings.
     */
    fun setTabRankData(leftTabView: View, rankList: ArrayList<String>, isBkRank: Boolean = false) {

        findViewById<FrameLayout>(R.id.fl_title).removeAllViews()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.fl_title).addView(leftTabView, params)

        setRankTab(rankList, isBkRank)
    }

    /**
     * These pixel widths are fixed when the view is constructed, from the screen density at that
     * time.
     */
    private val largeWidth = ConvertUtils.dp2px(136f)
    private val largeMiddleWidth = ConvertUtils.dp2px(176f)
    private val superWidth = ConvertUtils.dp2px(276f)
    private val normalWidth = ConvertUtils.dp2px(106f)
    /**
     * Labels in this list always get the 176dp width, whatever their length.
     */
    private val largeMiddleWithContent: ArrayList<String> by lazy {
        arrayListOf(
            "公募名称", "私募名称",
            "接待人", "接待方式",
            "披露后30日上涨10%比例",
            "披露后60日上涨10%比例",
            "披露后90日上涨10%比例", "", "", "", "", "", ""
        )
    }

    /**
     * Index of the last clicked tab in ll_tab; it starts at 0 and is read by the click handlers
     * and by reset.
     */
    private var lastClickPositon: Int = 0
    /**
     * Clears ll_tab and adds one FrameLayout cell for each label, each wrapping a RankTypeView.
     */
    private fun setRankTab(
        rankList: ArrayList<String>,
        isBkRank: Boolean = false,
        textColor: Int? = null,
        showRankIcon: Boolean = true,
        tabClicked: Boolean = true
    ) {
        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        if (currentMode == MODE_WHTH_LINE) {
            findViewById<LinearLayout>(R.id.ll_tab).dividerDrawable =
                ContextCompat.getDrawable(context, R.drawable.shape_vertical_line)
            findViewById<LinearLayout>(R.id.ll_tab).showDividers =
                LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE
            findViewById<LinearLayout>(R.id.ll_tab).setBackgroundResource(R.drawable.shape_gray_topright_5)
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundResource(R.drawable.shape_gray_topleft_5)
        }
        rankList.forEachIndexed { index, s ->
            val layout = FrameLayout(context)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )
            // The width is chosen from the label length. For example, a 13-character label gets
            // 276dp, an 8-character one gets 176dp, a 5-character one gets 136dp, and one of 4
            // characters or fewer gets 106dp.
            params.width = when {
                s.length> 12 -> {
                    superWidth
                }
                s.length> 7 -> {
                    largeMiddleWidth
                }
                s.length> 4 -> {
                    largeWidth
                }
                else -> {
                    normalWidth
                }
            }
            // The two overrides below run after the length rule. For example, "披露后30日上涨10%比例" has
            // 13 characters and would get 276dp, but because it is in largeMiddleWithContent it
            // ends up at 176dp.
            if (s.contains("公募增持(") || s.contains("私募增持(")) {
                params.width = largeMiddleWidth
            }
            if (largeMiddleWithContent.contains(s)) {
                params.width = largeMiddleWidth
            }
            params.gravity = Gravity.CENTER_VERTICAL
            layout.layoutParams = params

            val view = RankTypeView(context)
            // Each handler captures its own index. A click resets the previously clicked tab
            // unless it is this same tab, forwards the click, and then records this index.
            view.setOnItemClickListner(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val childAt =
                        findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as? FrameLayout

                    val view = childAt?.getChildAt(0) as? RankTypeView
                    if (index != lastClickPositon) {
                        view?.reset()
                    }
                    listener?.click(which, obj)
                    lastClickPositon = index
                }
            })
            // In line mode the tab content is centered and wraps its width; otherwise it fills the
            // cell and is aligned to the end.
            if (currentMode == MODE_WHTH_LINE) {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                layoutParams.gravity = Gravity.CENTER
                view.layoutParams = layoutParams
            } else {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                layoutParams.gravity = Gravity.END
                view.layoutParams = layoutParams
            }
            view.setContent(s, isBkRank, tabClicked)
            // resetUI is called only when the icon is hidden; textColor is used only on this path.
            if (!showRankIcon) {
                view.resetUI(textColor, showRankIcon)
            }
            layout.addView(view)
            findViewById<LinearLayout>(R.id.ll_tab).addView(layout)
        }
    }

    /**
     * Builds plain TextView tabs with no width rules, no click handling and no mode styling,
     * unlike setRankTab.
     */
    fun setTabData(leftContent: String, tabList: ArrayList<String>) {
        findViewById<TextView>(R.id.tv_category).text = leftContent

        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        tabList.forEach {
            val view = TextView(context)
            view.text = it
            view.layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            findViewById<LinearLayout>(R.id.ll_tab).addView(view)
        }
    }

    fun hideTitle() {
        // Hides the whole header, both the left title and the tab row, so only the two lists stay
        // visible.
        findViewById<FrameLayout>(R.id.fl_title).gone()
        findViewById<LinearLayout>(R.id.ll_tab).gone()
    }

    fun setTopViewBgColor(textColor: String, bgColor: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // arguments need a valid color format such as "#RRGGBB".
        findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.parseColor(bgColor))
        findViewById<TextView>(R.id.tv_category).setTextColor(Color.parseColor(textColor))
    }

    fun reset() {
        // With no tabs built there is nothing to reset, and the index is left as it is.
        if (findViewById<LinearLayout>(R.id.ll_tab).childCount < 1) {
            return
        }
        val childAt =
            findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as? FrameLayout

        val view = childAt?.getChildAt(0) as? RankTypeView
        // Only the tab at the recorded index is reset; the index then goes back to 0.
        view?.reset()
        lastClickPositon = 0
    }

    fun setOnTabClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun addFootView(footView: View, height: Int) {
    }

    /**
     * Replaces any earlier callback, so only one scroll callback is active at a time.
     */
    fun addOnScrollListener(listener: (state: Int, firstPosition: Int, endPosition: Int) -> Unit) {
        this.scrollListener = listener
    }

    /**
     * Updates the same row index in both lists so their contents stay aligned.
     */
    fun notifyItemChanged(index: Int) {
        mAdapter?.notifyItemChanged(index)
        mCategoryAdapter?.notifyItemChanged(index)
    }

    /**
     * Same as the one-argument form, but passes the payload to both adapters.
     */
    fun notifyItemChanged(index: Int, payload: Int) {
        mAdapter?.notifyItemChanged(index, payload)
        mCategoryAdapter?.notifyItemChanged(index, payload)
    }

}
