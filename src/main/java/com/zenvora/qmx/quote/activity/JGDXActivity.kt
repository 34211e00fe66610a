/*
 * Shows a ranked list of sectors for a chosen quarter, with a fund-only filter and sortable rank
 * columns. onCreate builds the views and then fetches the quarters. When they arrive, the newest
 * quarter becomes currentSeason and the first list query runs. Each later change (the fund toggle,
 * a rank column click or a quarter pick) updates one state field and calls loadData. loadData
 * reads showFund, currentRankType and currentSeason to build the query, then fills both adapters
 * with the same result.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.getColors
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.JGDXAdapter
import com.zenvora.qmx.quote.popup.SeasonSelectPopWindow

class JGDXActivity : BaseActivity() {

    private val mAdapter by lazy { JGDXAdapter() }

    /**
     * Flipped by the fund tab. True queries type "fund" and false queries type "all".
     */
    private var showFund: Boolean = false

    private var popWindow: SeasonSelectPopWindow? = null

    /**
     * Null until a rank column is clicked. Until then loadData sorts by
     * "changeLastPeriodCumulative" in "desc" order.
     */
    private var currentRankType: BkRankTypeData? = null

    private val mCategoryAdapter by lazy { CategoryNameListAdapter() }

    private val rankList by lazy {
        arrayListOf(
            "涨跌幅", "季度涨幅", "增仓金额", "增仓占比", "总持仓金额"
        )
    }

    private val seasons by lazy { arrayListOf<Quarter>() }

    /**
     * Year-month form of the selected quarter's end date. It stays empty until the quarters load,
     * and it is empty when the chosen quarter has no end date.
     */
    private var currentSeason = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgdx)
        initView()

        getSeason()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_fund).setOnClickListener {
            showFund = !showFund
            // The tab's text color and background follow showFund, so the tab shows whether the
            // filter is active.
            findViewById<TextView>(R.id.tv_fund).setTextColor(
                if (showFund) Color.WHITE else getColors(
                    this, R.color.gray
                )
            )
            findViewById<TextView>(R.id.tv_fund).setBackgroundResource(
                if (showFund) R.drawable.bg_jgzc_red else R.drawable.bg_jgzc_gray
            )

            // The query runs right after the toggle, so the list follows the new filter without an
            // extra tap.
            loadData()
        }

        findViewById<ShapeButton>(R.id.tv_season).setOnClickListener {
            showSeasonPop()
        }

        findViewById<RankListLoadMoreView>(R.id.rank_list).run {
            setAdapter(mAdapter, mCategoryAdapter)
            setTabRankData("板块名称", rankList, true)
            setOnRankListListener(object : OnItemClickListener { override fun click(which: Int, `object`: Any?) {
                // Only BkRankTypeData payloads change the sort. Clicks carrying anything else are
                // ignored.
                if (`object` is BkRankTypeData) {
                    currentRankType = `object`

                    loadData()
                }
            } })

            setCurrentSelectPosition(2)
        }
    }

    private fun showSeasonPop() {
        // The popup is built on the first open and reused after that, and it is given the seasons
        // list.
        if (popWindow == null) {
            popWindow = SeasonSelectPopWindow(this, seasons)
        }

        popWindow?.setOnItemClickListener(object : OnItemClickListener { override fun click(which: Int, obj: Any?) {
            // A null quarter leaves currentSeason empty, and the button text is then set from a
            // null value.
            val quarter = obj as Quarter?
            currentSeason = quarter?.endDate?.time2YearMonth() ?: ""

            findViewById<ShapeButton>(R.id.tv_season).text = quarter?.endDate?.time2Season()

            loadData()
        } })

        popWindow?.showAsDropDown(findViewById<ShapeButton>(R.id.tv_season))
    }

    private fun getSeason() {
        // The quarter list must arrive before any rank data is requested. A failure here shows the
        // error state and a toast, and loadData is not run.
        RetrofitManager.model.getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
                showShortToast(getString(R.string.query_fail))
            }, onNext = {
                // Only the five most recent quarters are offered
                val list = it.info.run { if (it.info.size > 5) subList(0, 5) else this }
                seasons.replace(list)

                list.first().run {
                    // The first entry of the trimmed list is treated as the current quarter. For
                    // example, with eight quarters returned, only entries 0 to 4 are kept and
                    // entry 0 is loaded.
                    currentSeason = endDate?.time2YearMonth() ?: ""
                    findViewById<ShapeButton>(R.id.tv_season).text = endDate?.time2Season()
                    loadData()

                    isCheck = true
                }
            })
    }

    private fun loadData() {
        // When no rank column has been chosen, "changeLastPeriodCumulative" is the sort key.
        val orderBy = currentRankType?.orderBy ?: "changeLastPeriodCumulative"
        val rule = currentRankType?.rule ?: "desc"
        // Combined with the defaults, the first load queries sort key
        // "changeLastPeriodCumulative", order "desc", type "all" and the newest quarter.
        val type = if (showFund) "fund" else "all"

        // Each call starts a new request. The request is bound to ON_DESTROY, so no result is
        // delivered after the activity is destroyed.
        RetrofitManager.model.queryJGZCBkList(
            orderBy, rule, type, currentSeason
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
                showShortToast(getString(R.string.query_fail))
            }, onNext = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()

                val info = it.info

                mAdapter.setList(info)
                mCategoryAdapter.setList(info)
                findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
            })
    }
}
