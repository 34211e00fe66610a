/*
 * Shows one stock's market-attitude panel for a chosen date range: research-visit counts,
 * institutional consensus prices and a shareholder-count chart. The stock id comes from the "data"
 * argument or a later Category passed to refreshData, and the range comes from onDateChange.
 * lazyload sends three separate requests that are bound to ON_DESTROY, and each one writes only
 * its own views. A shared RangeKlineView borrowed from the host screen is placed in this layout.
 * The three "all" links log an event and open a route that carries the current stockId and range.
 */
package com.zenvora.qmx.quote.f10

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.widget.RangeKlineView
import com.zenvora.common.BuryService
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.StockBury
import com.zenvora.http.bean.StockHolderNumData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.StockDetailFragment
import kotlinx.android.synthetic.main.fragment_f10_attitude.*

class F10AttitudeFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_f10_attitude
    // Empty until onViewCreated reads the argument or refreshData receives a Category.
    private var stockId = ""
    // Reference price for colouring the consensus max and min. It stays 0.0 until refreshData gets
    // a Double, so until then only the sign of each price sets its colour.
    private var price = 0.0
    // Looked up once, on first access, using the stockId current at that moment, and reused for
    // every later bury event.
    private val stockName by lazy {
        StockDaoHelper.getStockNameById(stockId)
    }
    // Both dates stay empty until onDateChange. They are passed unchanged to every request and
    // route extra.
    private var startDate = ""
    private var endDate = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockId = arguments?.getString("data") ?: ""
    }

    override fun initView() {
        isBindViewPager = true
        // The chart host is the detail activity's rangeKline or, failing that, the parent
        // StockDetailFragment's. Only the parent-fragment case hides bottom_text and shows
        // bottom_space. requireParentFragment throws if this fragment has no parent.
        if (mActivity is F10DetailActivity)
            setKlineView((mActivity as F10DetailActivity).rangeKline)
        else {
            val fragment = requireParentFragment()
            if (fragment is StockDetailFragment) {
                setKlineView(fragment.rangeKline)
                bottom_text.setGone()
                bottom_space.setVisible()
            }
        }
        // Each of the three listeners logs stockId and stockName under its own key, then navigates
        // with the dates held at click time.
        tv_survey_all.setOnClickListener {
            BuryService.bury("f10_survery_all", StockBury(stockId, stockName))
            ARouter.getInstance().build("/stock/survey-detail")
                .withString("stockId", stockId)
                .withString("startDate", startDate)
                .withString("endDate", endDate)
                .navigation()
        }

        tv_secury_trade_all.setOnClickListener {
            BuryService.bury("f10_secury_trade_all", StockBury(stockId, stockName))
            ARouter.getInstance().build("/stock/secury-trade")
                .withString("stockId", stockId)
                .withString("startDate", startDate)
                .withString("endDate", endDate)
                .navigation()
        }
        tv_stock_holder_all.setOnClickListener {
            BuryService.bury("f10_stock_holder", StockBury(stockId, stockName))
            ARouter.getInstance().build("/stock/stock-holder")
                .withString("stockId", stockId)
                .withString("startDate", startDate)
                .withString("endDate", endDate)
                .navigation()
        }
    }

    // The responses may arrive in any order. dataLoaded is set once the requests are sent, not
    // once they return.
    override fun lazyload() {
        loadSurveyData()
        getConsistencyByDate()
        loadStockHolderNum()
        dataLoaded = true
    }

    // A Double only updates price, so colours already shown keep the old baseline until the next
    // reload. A Category switches the stock and reloads all three sections.
    override fun refreshData(fragmentType: Any?) {
        if (fragmentType is Double)
            price = fragmentType
        if (fragmentType is Category) {
            stockId = fragmentType.id ?: ""
            lazyload()
        }

    }

    fun onDateChange(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
        // Before the first load, only the dates are stored, and lazyload picks them up later.
        if (dataLoaded) {
            loadStockHolderNum()
            loadSurveyData()
            getConsistencyByDate()
        }
    }

    private fun loadSurveyData() {
        RetrofitManager.model
            .querySurveyData(stockId, startDate, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    it.info.list.first().let {
                        // A null count shows as 0, so a missing activityNum renders "0次".
                        tv_survey_count.setText("${it.activityNum ?: 0}次")
                        tv_survey_num.setText("${it.activityPartyNum ?: 0}家")
                    }
                }
            )
    }

    @SuppressLint("SetTextI18n")
    private fun getConsistencyByDate() {
        RetrofitManager.model
            .queryConsistencyByDate(stockId, startDate, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    it.info.run {
                        // A price field is written only when its string is non-empty; otherwise
                        // the previous text stays. The colour uses value minus price: a max of 12
                        // against a price of 11 passes 1 to getProfitOrLossColor.
                        if (!maxPrice.isNullOrEmpty()) {
                            tv_max.setText(getMaxPriceVal().round(2).toPlainString())
                            tv_max.setTextColor(ColorService.getProfitOrLossColor(getMaxPriceVal() - price))
                        }
                        if (!minPrice.isNullOrEmpty()) {
                            tv_min.setText(getMinPriceVal().round(2).toPlainString())
                            tv_min.setTextColor(ColorService.getProfitOrLossColor(getMinPriceVal() - price))
                        }
                        if (!avgPrice.isNullOrEmpty()) {
                            // The average is shown uncoloured.
                            tv_avg.setText(getAvgPriceVal().round(2).toPlainString())
                        }
                        tv_num.setText("${orgTotal ?: 0}家")
                    }
                }
            )
    }

    private fun loadStockHolderNum() {
        RetrofitManager.model
            .queryStockHolderNum(stockId, startDate, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    val list = it.info
                    tv_empty_chart.showElseGone { list.isNullOrEmpty() }
                    fl_stock_chart.goneElseShow { list.isNullOrEmpty() }
                    if (!list.isNullOrEmpty()) {
                        // The last entry drives the percent labels, and the axis labels echo the
                        // requested range strings.
                        setStockHolderPercent(list.last())
                        stocks_chart.data = list
                        tv_start_time.text = startDate
                        tv_end_time.text = endDate
                    }
                }
            )
    }

    @SuppressLint("SetTextI18n")
    private fun setStockHolderPercent(stockHolderNumData: StockHolderNumData) {
        stockHolderNumData.changeLastPeriodPrpe.let {
            // A ratio of 0.0234 becomes 2.34 before addPercent. A null ratio shows "--" and is
            // coloured as 0.0. The colour uses the unscaled ratio, which has the same sign.
            tv_percent.setText(it?.times(100)?.addPercent() ?: "--")
            tv_percent.setTextColor(ColorService.getProfitOrLossColor(it ?: 0.0))
        }
        stockHolderNumData.changePrePrePeriodPrpe.let {
            tv_total_percent.setText(it?.times(100)?.addPercent() ?: "--")
            tv_total_percent.setTextColor(ColorService.getProfitOrLossColor(it ?: 0.0))
        }

    }

    fun setKlineView(rangeKline: RangeKlineView) {
        (rangeKline.parent as FrameLayout?)?.removeAllViews()
        // The safe calls skip the insert when the layout's views are not available.
        fl_attitude_chart?.removeAllViews()
        fl_attitude_chart?.addView(rangeKline)
    }
}
