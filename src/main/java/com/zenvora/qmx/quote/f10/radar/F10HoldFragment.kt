/*
 * Shows a stock's institutional holdings, split into five holder-type tabs, with a per-period
 * detail block, a holdings chart and a per-period rank list. loadAllData sends one request per tab
 * type and caches each reversed response in mData under its type key. setData redraws every view
 * from one type's list for the period held in currentEndDate. After all types have answered,
 * setTag compares them for that period to badge tabs. refreshData(endDate) only changes the period
 * and redraws from the cache; it never refetches.
 */
package com.zenvora.qmx.quote.f10.radar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.LogUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.hideElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.ktx.view.showElseHide
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.LeftRightView
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.chart.chart.F10HoldPositionChart
import com.zenvora.common.BuryService
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.widget.RankListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.F10StockBury
import com.zenvora.http.bean.MainDetailData
import com.zenvora.http.bean.MainHoldDataBean
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.MainHoldAdapter
import com.zenvora.qmx.quote.widget.F10FundTabItemView
import com.zenvora.qmx.quote.widget.MainHoldView
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlin.collections.asReversed

class F10HoldFragment : BaseFragment() {
    private var stockId: String = ""
    /**
     * Looked up again on every read, so it follows later changes to stockId.
     */
    private val stockName get() = StockDaoHelper.getStockNameById(stockId)
    private val mHoldAdapter: MainHoldAdapter by lazy { MainHoldAdapter() }
    private val mDateAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }
    private val rankList = arrayListOf("持仓数量(股)", "持仓家数(家)", "持仓占比", "较上期变化")
    private val tabEntity: ArrayList<ScrollTabEntity> by lazy { arrayListOf() }
    /**
     * Keyed by tab type ("fund", "pfund", ...), each list reversed from the response order. Its
     * size reaching the tab count is what lets setTag run.
     */
    private val mData: HashMap<String, List<MainDetailData>> by lazy {
        HashMap()
    }
    /**
     * Reused buffer: cleared and refilled by each setData call, then handed to both list adapters.
     */
    private val newData by lazy { arrayListOf<MainHoldDataBean>() }
    /**
     * Tab indices, in tabEntity order, whose entry for the current period has existStar above
     * zero.
     */
    private val starPosition by lazy { arrayListOf<Int>() }
    /**
     * Must match a tab's data key. It starts on "fund", the tab that initTab selects at index 0.
     */
    private var currentType = "fund"
    /**
     * Compared with time2YearMonth() of each entry's endDate to pick the period shown and tagged.
     */
    private var currentEndDate = ""
    private var latestEndData = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_f10_hold
    }

    override fun initView() {
        // Later requests and click handlers all use this id, so it must be read before initTab and
        // any loading.
        stockId = arguments?.getString("data") ?: ""
        initTab()
        requireView().findViewById<ImageView>(R.id.iv_hold_tip).setOnClickListener {
            mActivity.showKnowDialog("说明", "zlxq")
        }
        // The detail screen gets whichever holder type is selected when the click happens, not
        // when the view was built.
        requireView().findViewById<TextView>(R.id.tv_hold_detail).setOnClickListener {
            ARouter.getInstance().build("/stock/hold-detail")
                .withString("stockId", stockId)
                .withString("type", currentType).navigation()
        }
        requireView().findViewById<RankListView>(R.id.rank_list_season)
            .setTabRankData("报告", rankList, false, null, false, false)
        requireView().findViewById<RankListView>(R.id.rank_list_season)
            .setAdapter(mHoldAdapter, mDateAdapter)
        // Inside stock details the bottom text is hidden and a spacer is shown in its place.
        requireParentFragment().let { if (it is F10RadarFragment && it.isInStockDetails()) { requireView().findViewById<View>(R.id.bottom_text).setGone();requireView().findViewById<View>(R.id.bottom_space).setVisible() } }
    }

    override fun refreshData(obj: Any?) {
        stockId = (obj as Category?)?.id ?: ""
    }

    /**
     * Clearing first keeps a repeated initView from adding duplicate tabs. Insertion order fixes
     * the tab indices that setTag relies on.
     */
    private fun initTab() {
        tabEntity.clear()
        tabEntity.add(
            ScrollTabEntity(
                "公募基金",
                "fund",
                F10FundTabItemView(mActivity)
            )
        )
        tabEntity.add(
            ScrollTabEntity(
                "国家队",
                "nationalTeam",
                F10FundTabItemView(mActivity)
            )
        )
        tabEntity.add(
            ScrollTabEntity(
                "私募基金",
                "pfund",
                F10FundTabItemView(mActivity)
            )
        )
        tabEntity.add(
            ScrollTabEntity(
                "牛散",
                "large",
                F10FundTabItemView(mActivity)
            )
        )
        tabEntity.add(
            ScrollTabEntity(
                "沪深港通",
                "internation",
                F10FundTabItemView(mActivity)
            )
        )

        requireView().findViewById<ScrollTabView>(R.id.tab_fund).setTabEntiy(tabEntity)

        requireView().findViewById<ScrollTabView>(R.id.tab_fund)
            .setOnItemClickListener { _, item ->
                currentType = item.data
                // Uses only cached data. If this type has not answered yet, setData(null) empties
                // the lists and the chart is left unchanged.
                setData(mData[currentType])
                BuryService.bury(
                    "f10_radar_type",
                    F10StockBury(stockId, stockName, item.title.toString())
                )
            }

        requireView().findViewById<ScrollTabView>(R.id.tab_fund).setCurrentIndex(0)
    }

    /**
     * Fires all five requests at once. Responses may arrive in any order, and each one is handled
     * on its own in loadData.
     */
    fun loadAllData(latestEndData: String) {
        this.latestEndData = latestEndData
        tabEntity.forEach { entity ->
            loadData(entity.data)
        }
    }

    fun refreshData(endDate: String) {
        currentEndDate = endDate
        // Before any response there is nothing to redraw. The new period is still kept and is used
        // once data arrives.
        if (mData.isNotEmpty()) {
            setData(mData[currentType])
            setTag()
        }
    }

    private fun loadData(type: String) {
        RetrofitManager
            .model
            .queryMainDetailData(stockId, latestEndData, type)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    val newList = it.info.asReversed()
                    mData[type] = newList
                    if (type == currentType)
                        setData(newList)
                    setTag()
                }
            )
    }

    private fun setTag() {
        // Until every tab type has a cached list, the tags cannot be compared, so none are
        // changed. A type that never answers keeps all tags hidden.
        if (mData.size < tabEntity.size)
            return
        var maxValue = -1f
        var index = 0
        var maxIndex = -1
        starPosition.clear()
        // For each tab, by index, the entry for the current period is checked. A star adds the
        // index. The strictly largest non-zero float-share ratio wins, so on a tie the earlier tab
        // keeps it. For example, 0.05, 0.12 and 0.12 give maxIndex 1.
        tabEntity.forEach {
            mData[it.data]?.forEach { it1 ->
                if (it1.endDate?.time2YearMonth() == currentEndDate) {
                    val data = it1.prptFloataStockCumulative ?: 0f
                    if ((it1.existStar ?: 0) > 0) {
                        starPosition.add(index)
                    }
                    if (data > maxValue && data != 0f) {
                        maxValue = data
                        maxIndex = index
                    }
                    LogUtils.d(
                        TAG,
                        "$currentEndDate, ${it.title}, data: $data, max, $maxValue, index: $index, max: $maxIndex"
                    )
                }
            }
            (requireView().findViewById<ScrollTabView>(R.id.tab_fund)
                .getItemViewByPosition(index) as F10FundTabItemView?)?.hideAllTag()
            index++
        }
        if (starPosition.isNotEmpty() && UserService.get().isVip()) {
            starPosition.forEach {
                (requireView().findViewById<ScrollTabView>(R.id.tab_fund)
                    .getItemViewByPosition(it) as F10FundTabItemView?)?.showTag("星")
            }
        }
        // A tab that is both starred and highest gets the single "ALL" tag, which replaces its
        // star tag. Returning here skips the "高" tag.
        if (starPosition.contains(maxIndex) && UserService.get().isVip()) {
            (requireView().findViewById<ScrollTabView>(R.id.tab_fund)
                .getItemViewByPosition(maxIndex) as F10FundTabItemView?)?.showTag("ALL")
            return
        }
        // Non-VIP users still see the "高" tag. It is skipped only when every value is zero or
        // missing (maxIndex stays -1).
        if (maxIndex != -1) {
            (requireView().findViewById<ScrollTabView>(R.id.tab_fund)
                .getItemViewByPosition(maxIndex) as F10FundTabItemView?)?.showTag("高")
        }
    }

    fun setData(data: List<MainDetailData>?) {
        newData.clear()
        // The detail block is filled only from the entry whose period matches. With no match, it
        // keeps what was shown before.
        data?.forEach {
            newData.add(it.convertToMainHoldDataBean())
            if (it.endDate?.time2YearMonth() == currentEndDate) {
                setSeasonDetail(it)
            }
        }
        setSeason(data)
        requireView().findViewById<F10HoldPositionChart>(R.id.chart_hold).mCurrentDate = currentEndDate
        // Reversing the cached list again gives the chart the original response order.
        data?.let { requireView().findViewById<F10HoldPositionChart>(R.id.chart_hold).setData(it.asReversed()) }
        if (newData.isNotEmpty())
            LogUtils.d("xx", "${newData.first().holdTotal}")
        // Adapter updates are posted to the UI thread. Each row is then notified with a payload as
        // well as being replaced by setList.
        runOnUiThread {
            mHoldAdapter.setList(newData)
            newData.forEachIndexed { index, _ ->
                mHoldAdapter.notifyItemChanged(index, 110)
            }
            mDateAdapter.setList(newData)
        }
    }

    private fun setSeason(data: List<MainDetailData>?) {
        // Labels are written only when the layout has exactly one child per entry. Otherwise the
        // existing labels stay.
        if (data != null && requireView().findViewById<LinearLayout>(R.id.ll_seasons).childCount == data.size)
            // Walking the cached list reversed fills the children in the original response order.
            for ((index, it) in data.asReversed().withIndex()) {
                val seasonView = requireView().findViewById<LinearLayout>(R.id.ll_seasons)
                    .getChildAt(index) as TextView
                val season = it.endDate?.time2Season()
                // Break the season label after the four-digit year
                val year = season?.substring(0, 4)
                if (year != null)
                    seasonView.text = season.replace(year, year + "\n")
            }
    }

    private fun setSeasonDetail(it: MainDetailData) {
        // A missing or zero cumulative volume counts as no holdings, so the placeholder is shown
        // instead of the figures.
        val isEmpty = it.holdVolCumulative == null || it.holdVolCumulative == 0f
        // Also hides the update button, which is shown again below only when the count is not
        // zero.
        showContentView(isEmpty)
        if (!isEmpty) {
            val count = it.institutionHoldTodayUpdateTotal ?: 0
            requireView().findViewById<View>(R.id.btn_update_count)
                .showElseGone { count != 0 }
            requireView().findViewById<ShapeButton>(R.id.btn_update_count).text =
                (if (count > 0) "今更新+" else "今更新") + count
            requireView().findViewById<MainHoldView>(R.id.tv_season_hold_num).setData(
                "${it.institutionHoldTotal}家",
                it.institutionHoldTotalChangeLastPeriodCumulative
            )
            requireView().findViewById<MainHoldView>(R.id.tv_season_hold_value).setData(
                "${it.holdVolCumulative?.unitTool("")}股",
                it.changeLastPeriodCumulative
            )
            requireView().findViewById<MainHoldView>(R.id.tv_season_hold_percent).setData(
                it.prptFloataStockCumulative?.times(100)?.addPercentWitoutFlag() ?: "--",
                it.changeLastPeriodprptFloataCumulative
            )
            requireView().findViewById<LeftRightView>(R.id.tv_new_num).setText("${it.entrant ?: 0}家")
            requireView().findViewById<LeftRightView>(R.id.tv_reduce_num).setText(
                "${it.reduceVol ?: 0}家")
            requireView().findViewById<LeftRightView>(R.id.tv_add_num).setText("${it.addVol ?: 0}家")
            requireView().findViewById<LeftRightView>(R.id.tv_equal_num).setText(
                "${it.invariant ?: 0}家")
        }
    }

    private fun showContentView(isEmpty: Boolean) {
        // isEmpty is passed to opposite helpers for the placeholder and the two holding blocks, so
        // only one side is shown.
        requireView().findViewById<View>(R.id.tv_empty_content).showElseHide { isEmpty }
        requireView().findViewById<View>(R.id.ll_hold1).hideElseShow { isEmpty }
        requireView().findViewById<View>(R.id.ll_hold2).hideElseShow { isEmpty }
        requireView().findViewById<View>(R.id.btn_update_count).gone()
    }

}
