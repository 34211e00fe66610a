/*
 * Lists a portfolio's held positions in a rank list that pairs a code column with detail rows, and
 * keeps their prices live from the quote socket. refreshData picks an issue id, and loadData
 * fetches the positions, refills mData and both adapters, then subscribes to quotes for their
 * codes. Tab clicks re-sort mData into both adapters. onNewQuote patches the matching rows unless
 * a drag is in progress, a flag set by the scroll listener. The quote subscription taken in
 * loadData is released in onDestroyView.
 */
package com.zenvora.vip.fragment

import android.annotation.SuppressLint

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.common.DataManager
import com.zenvora.common.adapter.CategoryListWithBgAdapter
import com.zenvora.common.widget.RankListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.vip.R
import com.zenvora.vip.adapter.HoldPositionAdapter
import kotlinx.android.synthetic.main.fragment_hold_detail.*

class HoldDetailFragment : BaseFragment(), OnQuoteListener {

    // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when no
    // arguments were passed at all.
    private val type by lazy {
        arguments?.getInt("type") ?: 1
    }

    private val mAdapter by lazy { HoldPositionAdapter() }
    private val mCategoryAdapter by lazy { CategoryListWithBgAdapter() }
    private val rankList by lazy {
        arrayListOf(
            "仓位",
            "最新价",
            "今日涨跌幅",
            "多因子评分",
            "行业",
        )
    }
    private val categories by lazy {
        arrayListOf<Category>()
    }

    // Positions kept in server response order; sorts copy from it and quote updates search it.
    private val mData by lazy { arrayListOf<HoldPositionDetail>() }

    override fun getLayoutId() = R.layout.fragment_hold_detail

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_time
            .text =
            "${DataManager.portfolioDetail?.newestIssueAdjustTime?.time2Str("yyyy-MM-dd HH:mm")}更新"

        //仅在 type 为 0 时显示时间
        tv_time.showElseGone { type == 0 }

        val rankListView = rank_list
        rankListView.currentMode = RankListView.MODE_WHTH_LINE
        rankListView.setTabRankData(getString(R.string.category_code), rankList, true)
        rankListView.setAdapter(mAdapter, mCategoryAdapter)

        // Each tab supplies a BkRankTypeData whose orderBy names the field and whose rule sets the
        // direction.
        rankListView.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                if (obj is BkRankTypeData) {
                    handleRankList(obj.orderBy, obj.rule)
                }
            }
        })

        // SETTLING is not handled, so a fling keeps the scrolling flag set by its drag until the
        // list goes idle.
        rankListView.addOnScrollListener { newState, _, _ ->
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    setScrolling(false)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    setScrolling(true)
                }
            }
        }
    }

    // Every comparator sorts descending and treats null as 0.0. Any rule other than "desc"
    // reverses the result to give ascending order. For positions 0.3, null and 0.5, "desc" gives
    // 0.5, 0.3, null and "asc" gives null, 0.3, 0.5. An unknown field keeps response order.
    private fun handleRankList(field: String, sort: String) {
        val list =
            when (field) {
                "position" -> mData.sortedWith { o1, o2 ->
                    (o2.position ?: 0.0).compareTo(o1.position ?: 0.0)
                }
                "lastPrice" -> mData.sortedWith { o1, o2 ->
                    (o2.quote?.getLatestPxVal() ?: 0.0).compareTo(o1.quote?.getLatestPxVal() ?: 0.0)
                }
                "chgPct" -> mData.sortedWith { o1, o2 ->
                    //涨跌幅 = 涨跌额 * (100 / 昨收)，按小数位数取整
                    val scale1 = 100.0 / (o1.quote?.getPrevClosePxVal() ?: 0.0)
                    // The factor is rounded before it multiplies the change. With a previous close
                    // of 20 and 2 digits it is 5.00, so a change of 0.4 ranks as 2.0.
                    val round1 = scale1.round(o1.quote?.getDecimalDigits() ?: 0).toDouble()
                    val zf1 = (o1.quote?.getZd() ?: 0.0) * round1
                    val scale2 = 100.0 / (o2.quote?.getPrevClosePxVal() ?: 0.0)
                    val round2 = scale2.round(o2.quote?.getDecimalDigits() ?: 0).toDouble()
                    val zf2 = (o2.quote?.getZd() ?: 0.0) * round2
                    zf2.compareTo(zf1)
                }
                "scoreFactor" -> mData.sortedWith { o1, o2 ->
                    (o2.manyFactor ?: 0.0).compareTo(o1.manyFactor ?: 0.0)
                }
                else -> mData
            }

        val collection =
            if (sort != "desc") list.asReversed()
            else list

        // Both adapters get the same order so the code column stays aligned with the detail rows.
        mAdapter.setList(collection)
        mCategoryAdapter.setList(collection)
    }

    @SuppressLint("SetTextI18n")
    override fun refreshData(data: Any?) {
        // An Int is taken as the issue id itself. The safe call guards against the view not being
        // created yet.
        if (data is Int) {
            loadData(data)
            tv_time
                ?.text =
                "${DataManager.portfolioDetail?.newestIssueAdjustTime?.time2Str("yyyy-MM-dd HH:mm")}更新"
        }

        if (data is PortfolioIssue) {
            loadData(data.issueId)
        }
    }

    private fun loadData(issueId: Int) {
        RetrofitManager.model.getHoldPositionById(UserService.get().getPrivate30Id(), issueId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                val info = resp.info
                // An empty or null reply leaves the lists and quote registration from the previous
                // load in place.
                if (info.isNullOrEmpty()) return@subscribeBy
                // mData is refilled in response order; a sort reorders only the adapters' lists, so
                // quote updates find their rows there.
                mData.clear()
                info.forEach {
                    categories.add(Category(it.code))
                    mData.add(it)
                }

                // Showing the raw reply resets any sort order chosen earlier.
                mAdapter.setList(info)
                mCategoryAdapter.setList(info)

                val quoteProvider = QuoteProvider.getInstance()
                //注册行情监听
                quoteProvider.register(this, categories, this@HoldDetailFragment)
            }
    }

    // Quotes can arrive off the main thread, so the work is posted to the UI thread. A quote that
    // arrives during a drag is dropped and is not stored in mData.
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            if (isScrolling()) return@runOnUiThread
            mData.forEach { v ->
                if (quote != null && quote.id == v.code) {
                    // Any quote whose id matches a held code must be a GGQuote, or this cast
                    // throws.
                    v.quote = quote as GGQuote
                    // The row is looked up in the adapter's current list, because a sort may have
                    // moved it away from its index in mData.
                    rank_list?.notifyItemChanged(mAdapter.data.indexOf(v))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters everything registered under this fragment in loadData, so no quotes reach a
        // destroyed view.
        QuoteProvider.getInstance().destroy(this)
    }
}
