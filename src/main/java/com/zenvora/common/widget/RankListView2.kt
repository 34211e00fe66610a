/*
 * A frozen-column ranking table: the left recycler list holds the category cells, the right one
 * holds the data rows, and a tab strip of header cells sits above the data rows. Vertical scroll
 * deltas are mirrored between the two recycler lists, and horizontal scroll positions are mirrored
 * between the header and body scroll views. Callers first hand over both adapters with setAdapter,
 * then build the header with setTabRankData or setTabData. Tab clicks and load-more requests both
 * go to the same OnItemClickListener and are told apart by the first argument. setRefreshState and
 * notifyItemChanged keep the refresh layout and both adapters in step.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.common.R
import com.zenvora.http.bean.IRankTabList
import unnamed.createVerticalDividerItemDecoration

class RankListView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * The MODE values choose the header styling, while the TYPE values are codes passed to the
     * click listener or to setRefreshState.
     */
    companion object {
        const val MODE_NORMAL = 0
        const val MODE_WHTH_LINE = 1

        const val TYPE_LOAD_MORE = 2
        const val TYPE_NOMORE_DATA = 3
        const val TYPE_FINISH = 4
        const val TYPE_FINISH_LOADMORE = 5
        const val TYPE_RESET_NOMORE_DATA = 6

    }

    /**
     * It is read when the tab strip is built, so set it before calling setTabRankData.
     */
    var currentMode: Int = MODE_NORMAL

    /**
     * These are tab cell widths in pixels, chosen by label length in setRankTab.
     */
    private val largeWidth = 136f.getDp().toInt()
    private val largeMiddleWidth=176f.getDp().toInt()
    private val superWidth=276f.getDp().toInt()
    private val normalWidth = 106f.getDp().toInt()

    private val titleWidth = 112f.getDp().toInt()

    /**
     * This is the index in ll_tab of the tab clicked last, so that tab can be reset when another
     * one is clicked.
     */
    private var lastClickPositon = 0

    private var listener: OnItemClickListener? = null
    /**
     * This holds the only scroll callback and starts as a no-op, so the list can scroll before any
     * callback is given.
     */
    private var scrollListener:((newState: Int,firstVisibleItem:Int,lastVisibleItem:Int)->Unit) ={newState,firstVisibleItem,lastVisibleItem->}

    /**
     * Any label found in this list gets largeMiddleWidth, whatever its length.
     */
    private val largeMiddleWithContent by lazy {
        arrayListOf("公募名称","私募名称","接待人","接待方式","披露后30日上涨10%比例","披露后60日上涨10%比例","披露后90日上涨10%比例", "", "", "", "", "", "")
    }

    private var mAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null

    private var mCategoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null

    init {
        View.inflate(context, R.layout.view_rank_list2, this)
        setBackgroundByMode()
        findViewById<RecyclerView>(R.id.rcv_view_ranklist).run {
            // Vertical scrolling is turned off in the layout manager, so scrolling of this list is
            // left to the parent views.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            setItemViewCacheSize(20)
            isNestedScrollingEnabled = false
            addItemDecoration(
                createVerticalDividerItemDecoration(context, ColorDrawable(ContextCompat.getColor(context, R.color.ds_bg)))
            )
        }

        findViewById<RecyclerView>(R.id.rcv_view_category).run {
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            setItemViewCacheSize(20)
            isNestedScrollingEnabled = false
            addItemDecoration(
                createVerticalDividerItemDecoration(context, ColorDrawable(ContextCompat.getColor(context, R.color.ds_bg)))
            )
            //左右两个列表同步滚动
            addOnScrollListener(object:RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if(recyclerView.scrollState!=0)
                        this@RankListView2.findViewById<RecyclerView>(R.id.rcv_view_ranklist).scrollBy(dx,dy)
                }
            })

        }

        findViewById<RecyclerView>(R.id.rcv_view_ranklist).addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(recyclerView.scrollState!=0)
                    findViewById<RecyclerView>(R.id.rcv_view_category).scrollBy(dx,dy)

            }

            // Each scroll state change is reported with the first and last visible row of the data
            // list.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                scrollListener.invoke(newState,layoutManager.findFirstVisibleItemPosition(),layoutManager.findLastVisibleItemPosition())
            }
        })

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the header
        // and body do not scroll together horizontally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<HorizontalScrollView>(R.id.scroll_view_tab).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                findViewById<HorizontalScrollView>(R.id.scroll_view_list).scrollX = scrollX
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When one scroll view copies the other's scrollX, the other gets the same value it
            // already has, so the two listeners do not keep firing each other.
            findViewById<HorizontalScrollView>(R.id.scroll_view_list).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                findViewById<HorizontalScrollView>(R.id.scroll_view_tab).scrollX = scrollX
            }
        }
        // A load-more pull is sent to the tab listener as TYPE_LOAD_MORE with a null object. The
        // caller ends it through setRefreshState.
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnLoadMoreListener {
            listener?.click(TYPE_LOAD_MORE, null)
        }
    }

    /**
     * This runs only from init, so it uses the value of currentMode at construction time.
     */
    private fun setBackgroundByMode() {
        if (currentMode == MODE_WHTH_LINE){
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.parseColor("#F2F2F2"))
        }else{
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Both adapters are kept so that notifyItemChanged can update the same row in both lists.
     */
    fun setAdapter(adapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>, categoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>){
        this.mAdapter = adapter
        this.mCategoryAdapter = categoryAdapter
        findViewById<RecyclerView>(R.id.rcv_view_ranklist).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_view_category).adapter = categoryAdapter
    }

    fun setTabRankData(leftContent: String, rankList: ArrayList<String>, isBkRank: Boolean= false,textColor:Int?=null,showRankIcon:Boolean=true,tabClicked:Boolean=true){
        findViewById<TextView>(R.id.tv_category).text = leftContent
        // The left column width is a dimension resource or 70dp when the label equals one of two
        // fixed strings. Otherwise it is 112dp.
        val width = if(leftContent=="机构名称") context.resources.getDimension(R.dimen.organization).toInt() else if(leftContent=="序号") 70.getDp().toInt()
        else titleWidth
        // The same width is applied to the header cell and to the category list, so the left
        // column lines up from header to rows.
        if (width != findViewById<FrameLayout>(R.id.fl_title).layoutParams.width){
            val titleLayoutParams = findViewById<FrameLayout>(R.id.fl_title).layoutParams as LinearLayout.LayoutParams
            titleLayoutParams.width = width
            val categoryLayoutParams = findViewById<RecyclerView>(R.id.rcv_view_category).layoutParams as RelativeLayout.LayoutParams
            categoryLayoutParams.width = width
        }
        setRankTab(rankList,isBkRank,textColor,showRankIcon,tabClicked)
    }

    //单独设置左侧tab控件
    fun setTabRankData(leftTabView: View,rankList: ArrayList<String>, isBkRank: Boolean= false){
        // The supplied view replaces whatever the title cell held, including the default label
        // view.
        findViewById<FrameLayout>(R.id.fl_title).removeAllViews()
        val layoutPrams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.fl_title).addView(leftTabView,layoutPrams)
        setRankTab(rankList,isBkRank)
    }

    /**
     * This rebuilds every tab, so any earlier selection is dropped and lastClickPositon goes back
     * to the first tab.
     */
    private fun setRankTab(rankList: ArrayList<String>, isBkRank: Boolean= false,textColor:Int?=null,showRankIcon:Boolean=true,tabClicked:Boolean=true){
        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        lastClickPositon = 0


        // In line mode the strip gets dividers before and between the cells, and rounded gray
        // backgrounds on both header parts.
        if (currentMode == MODE_WHTH_LINE) {
            findViewById<LinearLayout>(R.id.ll_tab).dividerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_vertical_line)
            findViewById<LinearLayout>(R.id.ll_tab).setShowDividers(SHOW_DIVIDER_MIDDLE or SHOW_DIVIDER_BEGINNING)
            findViewById<LinearLayout>(R.id.ll_tab).setBackgroundResource(R.drawable.shape_gray_topright_5)
            findViewById<FrameLayout>(R.id.fl_title).setBackgroundResource(R.drawable.shape_gray_topleft_5)
        }

        rankList.forEachIndexed { index, str ->
            val layoutChild = FrameLayout(context)
            //子view宽度动态设置
            val llChildWidth = if(str.length>12) superWidth else if(str.length>7) largeMiddleWidth else if(str.length>4) largeWidth else normalWidth
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.width = llChildWidth
            // Labels holding either of these prefixes, or found in largeMiddleWithContent, are
            // forced to 176dp and skip the length rule.
            if(str.contains("公募增持(") || str.contains("私募增持(")){
                layoutParams.width = largeMiddleWidth
            }
            if(largeMiddleWithContent.contains(str)){
                layoutParams.width = largeMiddleWidth
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutChild.layoutParams = layoutParams
            //自定义view
            val rankTypeView = RankTypeView(context)

            //点击事件监听
            rankTypeView.setOnItemClickListner {
                    // Each cell in ll_tab is expected to be a FrameLayout whose first child is a
                    // RankTypeView, or this cast throws. A different tab clears the earlier tab's
                    // state before the click is forwarded. Clicking the same tab again leaves its
                    // state alone.
                    which, obj ->
                val lastChild = findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as FrameLayout
                val lastRankTypeView = (lastChild.getChildAt(0) as RankTypeView)
                if (index != lastClickPositon)
                    lastRankTypeView.reset()
                listener?.click(which, obj)
                lastClickPositon = index
            }
            //容器中布局控制
            val rankParams = if (currentMode == MODE_WHTH_LINE) FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            else FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.END
            }

            rankTypeView.layoutParams = rankParams
            rankTypeView.setContent(str, isBkRank,tabClicked)
            // textColor is only applied when the rank icon is hidden.
            if(!showRankIcon)
                rankTypeView.resetUI(textColor,showRankIcon)
            layoutChild.addView(rankTypeView)


            findViewById<LinearLayout>(R.id.ll_tab).addView(layoutChild)

        }
    }


    //顶部左侧是普通文本时添加
    fun setTabData(leftContent: String, tabList: ArrayList<String>){
        // Plain TextView cells replace the tabs, so rank sorting and click handling are not set up
        // here.
        findViewById<TextView>(R.id.tv_category).text = leftContent
        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        tabList.forEach {
            val textView = TextView(context)
            textView.text = it
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            textView.layoutParams = layoutParams
            findViewById<LinearLayout>(R.id.ll_tab).addView(textView)
        }
    }

    //重置
    fun reset(){
        // With no tabs there is nothing to reset, and getChildAt would return null.
        if(findViewById<LinearLayout>(R.id.ll_tab).childCount<1)
            return
        // Safe casts let this run without error when the strip holds plain TextViews from
        // setTabData.
        val lastChild = findViewById<LinearLayout>(R.id.ll_tab).getChildAt(lastClickPositon) as? FrameLayout
        val lastRankTypeView = (lastChild?.getChildAt(0) as? RankTypeView)
        lastRankTypeView?.reset()
        lastClickPositon = 0
    }


    fun setOnTabClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

    /**
     * This replaces the earlier callback instead of adding one, so only the last one given is
     * called.
     */
    fun addOnScrollListener(listener:((newState: Int,firstVisibleItem:Int,lastVisibleItem:Int)->Unit)){
        this.scrollListener = listener
    }

    fun addFootView(layoutRes:Int){
        // The layout is inflated with no parent, so the root's layout params from the XML are not
        // used.
        findViewById<FrameLayout>(R.id.fl_foot).addView(View.inflate(context,layoutRes,null))
    }

    fun addFootView(footView:View){
        findViewById<FrameLayout>(R.id.fl_foot).addView(footView)
    }

    //加载完成的相关操作
    fun setRefreshState(refreshState:Int){
        // TYPE_LOAD_MORE and TYPE_FINISH_LOADMORE, like any other value not listed, fall through
        // to finishLoadMore.
        when(refreshState){
            TYPE_NOMORE_DATA ->{
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
            }
            TYPE_FINISH ->{
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            }
            TYPE_RESET_NOMORE_DATA ->{
                findViewById<SmartRefreshLayout>(R.id.refresh_view).resetNoMoreData()
            }
            else ->{
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
            }
        }

    }

    /**
     * The same index is updated in both adapters, so the category cell and its data row stay
     * matched.
     */
    fun notifyItemChanged(index:Int){
        mAdapter?.notifyItemChanged(index)
        mCategoryAdapter?.notifyItemChanged(index)
    }

    fun notifyItemChanged(index:Int,payload:Int){
        mAdapter?.notifyItemChanged(index,payload)
        mCategoryAdapter?.notifyItemChanged(index,payload)
    }

}
