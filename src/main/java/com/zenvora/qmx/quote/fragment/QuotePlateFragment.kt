/*
 * Loads sector market data from the server and binds it into this screen's views: the top-five net
 * inflow and outflow lists as two banner pages, rising and falling sectors split by the sign of
 * their change, and two six-row rank lists for category "2" and category "3". The inflow request
 * starts the outflow request, so the banner receives both pages and both maxima in one update.
 * Each rank-list response registers stock and sector ids with QuoteProvider, which pushes quotes
 * back through onNewQuote to update the same row views on the UI thread. Every request is bound
 * until ON_DESTROY, and refresh runs on the first lazy load and on later resumes that follow a
 * pause.
 */
package com.zenvora.qmx.quote.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BarChartData
import com.zenvora.http.bean.BlockRankData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PlateStrongAndWeak
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.PlateBannerAdapter
import com.zenvora.qmx.quote.widget.BKContentView
import com.zenvora.qmx.quote.widget.PlateStrongView
import com.zenvora.qmx.quote.widget.PlateWeakView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

class QuotePlateFragment : BaseFragment(), OnQuoteListener {

    /**
     * fundsFlow is banner page 0 and fundsOutFlow is page 1 inside fundsFlows; the same list
     * objects are cleared and refilled on every refresh.
     */
    private val fundsFlow = ArrayList<BarChartData>()
    private val fundsOutFlow = ArrayList<BarChartData>()
    private val fundsFlows = ArrayList<ArrayList<BarChartData>>()
    /**
     * fundsFlowMax is the largest netInflow and fundsOutFlowMax the largest absolute netOutflow;
     * both start at 0, so a null value counts as 0.
     */
    private var fundsFlowMax = 0f
    private var fundsOutFlowMax = 0f

    /**
     * Resolved on first access, so it needs the fragment's view to exist; initView is the first
     * caller.
     */
    private val banner: Banner<ArrayList<BarChartData>, PlateBannerAdapter> by lazy {
        requireView().findViewById(R.id.banner_fund)
    }
    /**
     * Null until initView runs, so the response callbacks use safe calls.
     */
    private var adapter: PlateBannerAdapter? = null

    private val strongPlate = ArrayList<PlateStrongAndWeak>()
    private val weakPlate = ArrayList<PlateStrongAndWeak>()

    /**
     * Collects ids from both rank lists; only refresh clears it, so the second response registers
     * the ids of both lists.
     */
    internal val categories = ArrayList<Category>()
    internal val hyData = ArrayList<BlockRankData>()
    internal val gnData = ArrayList<BlockRankData>()

    private val type = "3"

    override fun getLayoutId(): Int = R.layout.fragment_quote_plate

    override fun initView() {
        // The adapter receives fundsFlows itself, and setDatas later passes the same list again.
        adapter = PlateBannerAdapter(fundsFlows)
        banner.setAdapter(adapter)
            .isAutoLoop(false)
            .setIndicator(RectangleIndicator(mActivity))
            .setIndicatorGravity(1)
            .setIndicatorSpace(0)
            .setBannerRound(1f)

        // The route type values 2 and 3 match the category strings that fill hyData and gnData.
        requireView().findViewById<TextView>(R.id.tv_hy_more).setOnClickListener {
            ARouter.getInstance().build("/stock/block").withInt("type", 2)
                .navigation()
        }
        requireView().findViewById<TextView>(R.id.tv_gn_more).setOnClickListener {
            ARouter.getInstance().build("/stock/block").withInt("type", 3)
                .navigation()
        }
    }

    override fun lazyload() {
        refresh()
    }

    private fun refresh() {
        queryFundsInTop5()
        queryPlateStrongWeakData()
        // Cleared before the rank queries start, so ids from an earlier refresh are not registered
        // again.
        categories.clear()
        queryLzData("2")
        queryLzData("3")
    }

    private fun queryFundsInTop5() {
        // If this request fails, the outflow request never starts and the banner keeps its old
        // data.
        RetrofitManager.model.queryFundsInflowTop5(type).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            fundsFlow.clear()
            fundsOutFlow.clear()
            fundsFlows.clear()
            fundsFlowMax = 0f
            for (data in it.info) {
                fundsFlow.add(data.convertToBarChartData())
                // Example: inflows 3.2, null and 5.1 give a maximum of 5.1; if every value is
                // negative or null, the maximum stays 0.
                fundsFlowMax = Math.max(data.netInflow ?: 0f, fundsFlowMax)
            }
            fundsFlows.add(fundsFlow)
            queryFundsOutTop5()
        }
    }

    /**
     * Called only from the inflow callback, which cleared fundsFlows and added page 0, so this
     * call adds page 1.
     */
    private fun queryFundsOutTop5() {
        RetrofitManager.model.queryFundsOutflowTop5(type).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            fundsOutFlow.clear()
            fundsOutFlowMax = 0f
            for (data in it.info) {
                fundsOutFlow.add(data.convertToBarChartData())
                fundsOutFlowMax =
                    Math.max(data.netOutflow?.let { outflow -> Math.abs(outflow) } ?: 0f, fundsOutFlowMax)
            }
            fundsFlows.add(fundsOutFlow)
            // The maxima are set before setDatas so the redraw can scale bars with both values.
            adapter?.fundsFlowMax = fundsFlowMax
            adapter?.fundsOutFlowMax = fundsOutFlowMax
            adapter?.setDatas(fundsFlows)
        }
    }

    private fun queryPlateStrongWeakData() {
        RetrofitManager.model.queryPlateStrongAndWeak(type).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            strongPlate.clear()
            weakPlate.clear()
            // An empty response hides both panels.
            if (it.info.isEmpty()) {
                requireView().findViewById<View>(R.id.view_plate_strong).gone()
                requireView().findViewById<View>(R.id.view_plate_weak).gone()
            } else {
                for (data in it.info) {
                    // A chgPct of zero or null puts the row in neither list.
                    if ((data.chgPct ?: 0.0) > 0.0) {  // 涨
                        strongPlate.add(data)
                    } else if ((data.chgPct ?: 0.0) < 0.0) {
                        weakPlate.add(data)
                    }
                }
                // Each panel is shown only when its list has rows.
                if (strongPlate.size == 0) {
                    requireView().findViewById<View>(R.id.view_plate_strong).gone()
                } else {
                    requireView().findViewById<View>(R.id.view_plate_strong).show()
                    requireView().findViewById<PlateStrongView>(R.id.view_plate_strong)
                        .setData(strongPlate)
                }
                if (weakPlate.size == 0) {
                    requireView().findViewById<View>(R.id.view_plate_weak).gone()
                } else {
                    requireView().findViewById<View>(R.id.view_plate_weak).show()
                    requireView().findViewById<PlateWeakView>(R.id.view_plate_weak)
                        .setData(weakPlate)
                }
            }

        }
    }

    private fun queryLzData(categoryType: String) {
        // Category "2" fills hyData and any other value fills gnData; pageSize 6 asks for up to
        // six rows.
        RetrofitManager.model.queryZDFTop5Block(category = categoryType, pageSize = 6).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy {
            when (categoryType) {
                "2" -> {
                    hyData.clear()
                    hyData.addAll(it.info.list)
                }
                else -> {
                    gnData.clear()
                    gnData.addAll(it.info.list)
                }
            }
            setBKData(it.info.list, categoryType)
            it.info.list.forEach {
                // Each row adds two entries, its stockId and then its bkId.
                categories.add(Category().also { category -> category.id = it.stockId })
                categories.add(Category().also { category -> category.id = it.bkId })
            }
            // Registration runs after each response with the full list gathered so far.
            QuoteProvider.getInstance().register(this, categories, this)
        }
    }

    internal fun setBKData(data: List<BlockRankData>, categoryType: String) {
        // The list index maps to a view id by name: index 0 of category "2" finds bk_hy1 and index
        // 5 finds bk_gn6 for any other category; the lookup goes through the activity's view tree.
        data.forEachIndexed { index, blockRankData ->
            val idName = when (categoryType) {
                "2" -> "bk_hy${index + 1}"
                else -> "bk_gn${index + 1}"
            }
            val id = resources.getIdentifier(idName, "id", requireContext().packageName)
            val view = requireActivity().findViewById<BKContentView>(id)
            view.setData(blockRankData)
            view.setOnClickListener {
                val bkId = blockRankData.bkId
                // A click opens the detail screen only when bkId is not empty.
                if (!bkId.isNullOrEmpty()) {
                    view.gotoQuoteDetail(bkId, blockRankData.qmxBkName)
                }
            }
        }
    }

    /**
     * A null quote is ignored; otherwise every bound view in both lists receives the quote, with
     * no filtering here.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            quote?.let {
                hyData.forEachIndexed { index, _ ->
                    val id = resources.getIdentifier("bk_hy${index + 1}", "id", requireContext().packageName)
                    val view = requireActivity().findViewById<BKContentView>(id)
                    view.setStockChgPct(quote)
                    view.setBkChgPct(quote)
                }
                gnData.forEachIndexed { index, _ ->
                    val id = resources.getIdentifier("bk_gn${index + 1}", "id", requireContext().packageName)
                    val view = requireActivity().findViewById<BKContentView>(id)
                    view.setStockChgPct(quote)
                    view.setBkChgPct(quote)
                }
            }
        }
    }

    private var hintCount = 0
    /**
     * Counts pauses, so it is 0 on the first resume, when lazyload performs the initial load.
     */
    private var resumeCount = 0

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        hintCount++
    }

    override fun onResume() {
        super.onResume()
        // A refresh needs the fragment to be resumed and visible and to have been paused at least
        // once before.
        if (isResumed && userVisibleHint && resumeCount > 0) {
            refresh()
        }
    }

    override fun onPause() {
        super.onPause()
        resumeCount ++
    }
}
