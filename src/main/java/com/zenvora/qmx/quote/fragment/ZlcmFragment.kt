/*
 * Shows a detail panel for one stock keyed by `category`, in two modes that a tab switches
 * between: `TYPE_CMFB` fills a backtest list plus cmfb period and probability figures, and
 * `TYPE_SYKT` fills a rank list plus sykt period and profit figures. Data enters through
 * `refreshData` or `lazyload`, which both call `getZlcmDetail` and `getRecordHistory`. The detail
 * response is cached in `mData` and rendered by `changeDataByType` for whichever mode is current.
 * `checkUi` shows or hides the content against the banner that asks the user to unlock it, using
 * the tool permission state for "ZLCM". EventBus is registered in `initView` and unregistered in
 * `onDestroyView`, and its events either switch the mode or rerun `checkUi`.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeConstraintLayout
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.createEmptyView
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.round
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.base.widget.TopBottomView
import com.zenvora.chart.model.OnJcChangeEvent
import com.zenvora.common.model.IndicatorsUpdateEvent
import com.zenvora.common.model.StockStateChangeEvent
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.StockJxDetail
import com.zenvora.http.bean.StockRangeZDF
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.SyktHistoryAdapter
import com.zenvora.qmx.quote.adapter.ZLCMHistoryAdapter
import com.zenvora.qmx.quote.widget.RangeTabView
import unnamed.createVerticalDividerItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZlcmFragment : BaseFragment() {

    /**
     * Each constant is sent as the type argument of `stockRangeZDF` and selects which block
     * `changeDataByType` renders.
     */
    companion object {
        const val TYPE_CMFB = "cmfb"
        const val TYPE_SYKT = "sykt"
    }


    /**
     * Set only by `refreshData`; its id keys every request, and a null category sends an empty id,
     * except in `getSnapshot`, which skips its request.
     */
    private var category: Category? = null

    /**
     * Stays null until the first detail response, so until then `changeDataByType` changes only
     * `fl_center` visibility and leaves the stat texts as they were.
     */
    private var mData: StockJxDetail? = null

    /**
     * Column headers for `rank_list_sykt`; "进场时间" is passed separately in `initView` as the
     * leading header.
     */
    private val rankList by lazy { arrayListOf("价格", "出场时间", "价格", "收益率") }
    /**
     * Holds the cmfb history list; `mDateAdapter` and `mAdapter` both receive the same sykt list
     * in `showSyktContentView`.
     */
    private val chanceAdapter by lazy { ZLCMHistoryAdapter() }
    private val mDateAdapter by lazy { CategoryNameListAdapter() }
    private val mAdapter by lazy { SyktHistoryAdapter() }

    // cmfb 或 sykt
    private var currentType = TYPE_CMFB

    override fun getLayoutId() = R.layout.fragment_zlcm

    /**
     * Only a `Category` is accepted; if the view is not prepared yet, the category is kept so the
     * later `lazyload` fetches with it.
     */
    override fun refreshData(data: Any?) {
        if (data is Category) {
            category = data
            if (!isViewPrepared()) return
            getZlcmDetail()
            getRecordHistory()
        }
    }

    override fun initView() {
        // Paired with the unregister in `onDestroyView`; EventBus throws if the same subscriber
        // registers twice, so this pairing must stay matched.
        EventBus.getDefault().register(this)

        requireView().findViewById<RecyclerView>(R.id.rcv_view_zlcm).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = chanceAdapter
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    mActivity,
                    ColorDrawable(ContextCompat.getColor(mActivity, R.color.ds_split))
                )
            )
            // The adapter shows this view whenever the cmfb list set in `getRecordHistory` is
            // empty.
            chanceAdapter.setEmptyView(
                createEmptyView(
                    mActivity,
                    "当前暂无回测数据",
                    getColors(mActivity, R.color.ds_split),
                    R.drawable.bg_no_data,
                    16.dp.toInt()
                )
            )
        }


        // Sets the initial visibility only; `checkUi` later shows or hides the same view from the
        // per-stock permission result.
        requireView().findViewById<View>(R.id.ll_zl_signal).showElseGone {
            ToolsPermissionHelper.toolIsOpened("ZLCM")
        }

        // Tab index 0 selects cmfb mode, and any other index selects sykt.
        requireView().findViewById<RangeTabView>(R.id.tab).setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                onTabChange(which == 0)
            }
        })

        // If the trial is active, a dialog runs and its callback reveals the signal area; if the
        // trial expired, the expiry dialog opens; otherwise the tool detail page opens. With a
        // null category the trial branch does nothing.
        requireView().findViewById<ShapeConstraintLayout>(R.id.ll_no_permission).setOnClickListener {
            if (ToolsPermissionHelper.toolIsTrying("ZLCM")) {
                category?.let {
                    ToolsPermissionHelper.showDiagnoseStockDialog("ZLCM", it) {
                        requireView().findViewById<View>(R.id.ll_zl_signal).show()
                        requireView().findViewById<View>(R.id.ll_no_permission).gone()
                    }
                }
            } else if (ToolsPermissionHelper.trialHasExpired("ZLCM")) {
                ToolsPermissionHelper.showTrialHasExpiredDialog("ZLCM")
            } else {
                ToolsPermissionHelper.gotoToolDetail("ZLCM", true)
            }
        }

        requireView().findViewById<RankListLoadMoreView>(R.id.rank_list_sykt).apply {
            setTabRankData(
                "进场时间", rankList,
                tabClicked = false
            )
        }

        requireView().findViewById<RankListLoadMoreView>(R.id.rank_list_sykt).setAdapter(mAdapter, mDateAdapter)
    }

    /**
     * Switching mode refetches only the history list for the new type; the stats are re-rendered
     * from the cached `mData` without a new detail request.
     */
    private fun onTabChange(isChecked: Boolean) {
        currentType = if (isChecked) TYPE_CMFB else TYPE_SYKT
        requireView().findViewById<View>(R.id.ll_zlcm).showElseGone {
            isChecked
        }
        requireView().findViewById<View>(R.id.rank_list_sykt).showElseGone {
            !isChecked
        }
        getRecordHistory()
        changeDataByType()
    }

    /**
     * `showJC` true moves the fragment to sykt mode and false to cmfb, keeping the tab and the
     * content in step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJcChange(event: OnJcChangeEvent) {
        requireView().findViewById<RangeTabView>(R.id.tab).checkTab(event.showJC, true)
        onTabChange(!event.showJC)
    }

    /**
     * Rechecks permission so the banner and content follow the new state; the data is not
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIndicatorsUpdateEvent(event: IndicatorsUpdateEvent) {
        checkUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDiagnose(event: StockStateChangeEvent) {
        checkUi()
    }

    override fun lazyload() {
        loadData()
    }

    /**
     * Same request pair as `refreshData`, used on the first lazy load.
     */
    private fun loadData() {
        getZlcmDetail()
        getRecordHistory()
    }

    /**
     * `checkUi` runs before the request, so the gating is applied even if the detail call fails.
     * The snapshot request is started right away, alongside the detail call, not after its
     * response. `chipsHealth` is shown rounded to 2 places.
     */
    private fun getZlcmDetail() {
        checkUi()
        RetrofitManager.model.stockJxDetailData(category?.id ?: "")
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy { data ->
                    mData = data.info
                    requireView().findViewById<TopBottomView>(R.id.tv_cost).topView.setText(data.info.chipsHealth?.round(2))
                    changeDataByType()
                }
        getSnapshot()
    }

    /**
     * The branches are tested in order: full permission first, then an expired trial, then a
     * per-stock trial grant, then general trial permission with a daily counter, and finally the
     * purchase prompt. Only the general trial branch shows `tv_diagnose_count`.
     */
    private fun checkUi() {
        ToolsPermissionHelper
                .stockHasToolPermission("ZLCM", category?.id ?: "") {
                    if (it.hasToolPermission) {
                        view?.findViewById<ShapeConstraintLayout>(R.id.ll_no_permission)?.gone()
                        view?.findViewById<View>(R.id.line_zlcm)?.show()
                        view?.findViewById<LinearLayout>(R.id.ll_zl_signal)?.show()
                    } else if (it.trialHasExpired) {
                        //试用过期
                        requireView().findViewById<View>(R.id.ll_no_permission).show()
                        requireView().findViewById<View>(R.id.ll_zl_signal).gone()
                        requireView().findViewById<View>(R.id.line_zlcm).gone()
                        requireView().findViewById<View>(R.id.tv_diagnose_count).gone()
                        requireView().findViewById<TextView>(R.id.tv_zl_signal_des).text = getString(R.string.trial_has_expired)
                    } else if (it.stockHasToolTryPermission) {
                        view?.findViewById<ShapeConstraintLayout>(R.id.ll_no_permission)?.gone()
                        view?.findViewById<View>(R.id.line_zlcm)?.show()
                        view?.findViewById<LinearLayout>(R.id.ll_zl_signal)?.show()
                    } else if (it.hasToolTryPermission) {
                        requireView().findViewById<View>(R.id.line_zlcm).setGone()
                        requireView().findViewById<View>(R.id.ll_zl_signal).setGone()
                        requireView().findViewById<View>(R.id.ll_no_permission).setVisible()
                        requireView().findViewById<View>(R.id.tv_diagnose_count).show()
                        requireView().findViewById<TextView>(R.id.tv_zl_signal_des)
                            .text = getString(R.string.view_now)
                        // Each `setForegroundColor` colours the segment appended just before it,
                        // so with 2 entries in `stockList` and a `totalCount` of 5 the text reads
                        // "今日可查看2/5", with 2 and 5 in `profitColor`.
                        requireView().findViewById<TextView>(R.id.tv_diagnose_count)
                            .text = SpannableStringUtils
                            .Builder()
                            .append("今日可查看")
                            .append(it.stockList.size.toString())
                            .setForegroundColor(ColorService.profitColor)
                            .append("/")
                            .append(it.totalCount.toString())
                            .setForegroundColor(ColorService.profitColor)
                            .create()
                    } else {
                        //去购买会员
                        requireView().findViewById<View>(R.id.ll_no_permission).show()
                        requireView().findViewById<View>(R.id.ll_zl_signal).gone()
                        requireView().findViewById<View>(R.id.line_zlcm).gone()
                        requireView().findViewById<View>(R.id.tv_diagnose_count).gone()
                        requireView().findViewById<TextView>(R.id.tv_zl_signal_des).text = getString(R.string.unlock_all_content)
                    }
                }
    }

    private fun getRecordHistory() {
        // The type is captured at request time, so a response that arrives after a tab switch
        // still goes to the adapter for the type it was requested with.
        val requestType = currentType
        // Only cmfb requests send the "chance" range type; sykt sends an empty one.
        val rangeType = if (requestType == TYPE_CMFB) "chance" else ""
        RetrofitManager.model.stockRangeZDF(category?.id ?: "", requestType, rangeType)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy { data ->
                    val dailyData = data.info.list
                    // `tv_no_more` is hidden when the list is null or empty and shown otherwise.
                    requireView().findViewById<View>(R.id.tv_no_more).goneElseShow {
                        dailyData.isNullOrEmpty()
                    }
                    if (requestType == TYPE_CMFB) {
                        chanceAdapter.setList(dailyData)
                    } else {
                        showSyktContentView(dailyData)
                    }
                }
    }

    /**
     * `showSuccess` is called first to leave the loading state, then either the empty state or the
     * populated list is shown.
     */
    private fun showSyktContentView(data: ArrayList<StockRangeZDF>?) {
        requireView().findViewById<RankListLoadMoreView>(R.id.rank_list_sykt).showSuccess()
        if (data.isNullOrEmpty()) {
            requireView().findViewById<RankListLoadMoreView>(R.id.rank_list_sykt).showEmpty()
        } else {
            mAdapter.setList(data)
            mDateAdapter.setList(data)
            requireView().findViewById<RankListLoadMoreView>(R.id.rank_list_sykt).setRefreshState(3)
        }
    }

    /**
     * Both branches turn fractions into percentages by multiplying by 100 (for example, a
     * `historyUpProb` of 0.625 displays from 62.5). The colours use the raw value, and null falls
     * back to 0f.
     */
    private fun changeDataByType() {
        when (currentType) {
            TYPE_CMFB -> {
                // `fl_center` exists only for the sykt success-rate cell, so it is hidden in cmfb
                // mode.
                requireView().findViewById<View>(R.id.fl_center).gone()
                mData?.let {
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_issue).setLeftText("周期:")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_issue).setText("${it.cmfbBackPeriodStart?.time2Str("yyyy-MM-dd")
                            ?: "--"}至${it.cmfbBackPeriodEnd?.time2Str("yyyy-MM-dd") ?: "--"}")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_start).setLeftText("历史上涨概率:")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_start).setText(it.historyUpProb?.times(100)?.addPercentWitoutFlag() ?: "--")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_end).setLeftText("历史平均获利空间:")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_end).setText(it.historyAvgUpPct?.times(100)?.addPercent() ?: "--")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_end).setTextColor(ColorService.getProfitOrLossColor(it.historyAvgUpPct ?: 0f))
                }
            }
            TYPE_SYKT -> {
                requireView().findViewById<View>(R.id.fl_center).show()
                mData?.let {
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_issue).setLeftText("回测时间:")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_issue).setText("${it.syktBackPeriodStart?.time2Str("yyyy-MM-dd")
                            ?: "--"}至${it.syktBackPeriodEnd?.time2Str("yyyy-MM-dd") ?: "--"}")
                    // `successRate` is also a fraction: 0.4 becomes 40 before formatting, and null
                    // shows "--".
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_center).setText(it.successRate?.times(100)?.addPercentWitoutFlag() ?: "--")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_start).setLeftText("交易组数:")
                    // A null `totalRange` displays as "--次".
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_start).setText("${it.totalRange ?: "--"}次")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_end).setLeftText("总收益:")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_end).setText(it.totalProfitRate?.times(100)?.addPercent() ?: "--")
                    requireView().findViewById<LeftMiddleItemView>(R.id.tv_end).setTextColor(ColorService.getProfitOrLossColor(it.totalProfitRate ?: 0f))
                }
            }
        }
    }

    /**
     * Nothing is requested without a category id. If the snapshot map has no entry for the code,
     * or the conversion returns null, the views keep their previous values.
     */
    private fun getSnapshot() {
        category?.id?.let { code ->
            QuerySnapshotHelper.querySnapshot(code).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                    .filterApiError()
                    .subscribeBy {
                        val data = it.info[code]?.convertToKlineQuote()
                        if (data != null) {
                            requireView().findViewById<TextView>(R.id.tv_update_time).text = data.time().time2Str("yyyy-MM-dd")
                            // `zljlr` sums the super, large and middle order values, while `jgjlr`
                            // below drops middle. For example, 100, 50 and -30 give 120 and 150,
                            // and `tv_range_type` shows -30 alone. Each text is coloured by the
                            // sign of its own value.
                            val zljlr = data.superOrder() + data.largeOrder() + data.middleOrder()
                            requireView().findViewById<TopBottomView>(R.id.tv_zljlr).topView.text = zljlr.unitTool("")
                            requireView().findViewById<TopBottomView>(R.id.tv_zljlr).topView.setTextColor(ColorService.getProfitOrLossColor(zljlr))
                            val jgjlr = data.superOrder() + data.largeOrder()
                            requireView().findViewById<TopBottomView>(R.id.tv_jgjlr).topView.text = jgjlr.unitTool("")
                            requireView().findViewById<TopBottomView>(R.id.tv_jgjlr).topView.setTextColor(ColorService.getProfitOrLossColor(jgjlr))
                            requireView().findViewById<TopBottomView>(R.id.tv_range_type).topView.text = data.middleOrder().unitTool("")
                            requireView().findViewById<TopBottomView>(R.id.tv_range_type).topView.setTextColor(ColorService.getProfitOrLossColor(data.middleOrder()))
                        }
                    }
        }
    }

    /**
     * Unregistering happens before `super.onDestroyView`, so no MAIN-thread event handler calls
     * `requireView` once the view is torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
