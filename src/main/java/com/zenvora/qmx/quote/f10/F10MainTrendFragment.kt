/*
 * Shows main-fund-flow figures for one stock over a chosen date range, fetched through
 * RetrofitManager.model.queryMainTrend. The stock id comes from the "data" argument or from
 * refreshData, and the range comes from onDateChange. loadMainTrend does nothing until startDate
 * is set, and later date changes only reload once a first load has succeeded and set dataLoaded.
 * initView moves a shared RangeKlineView from the host activity or parent StockDetailFragment into
 * this fragment's chart frame. A successful reply fills buy and sell rows, a buy split shown as
 * two percentages and a bar, and signed net-buy rows whose text colour and background follow the
 * sign.
 */
package com.zenvora.qmx.quote.f10

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Space

import androidx.lifecycle.Lifecycle

import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeLinearLayout
import com.dornevan.tools.dp2pxInt
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.base.widget.LeftRightView
import com.zenvora.chart.widget.RangeKlineView
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.StockDetailFragment
import com.zenvora.qmx.quote.widget.PercentBarView

class F10MainTrendFragment : BaseFragment() {
    /**
     * Empty until onViewCreated reads the "data" argument or refreshData supplies a Category; a
     * missing argument or null category leaves it empty.
     */
    private var stockId = ""

    /**
     * Each builder gives rounded 4dp corners with its own solid colour; setBackground picks one of
     * the three by the sign of a value.
     */
    private val redBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeSolidColor(Color.parseColor("#1AE6353A"))
    }

    private val greenBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeSolidColor(Color.parseColor("#1A2CA93F"))
    }

    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeSolidColor(Color.parseColor("#1A323232"))
    }

    /**
     * Both stay empty until onDateChange; an empty startDate keeps loadMainTrend from sending any
     * request.
     */
    private var startDate = ""
    private var endDate = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockId = arguments?.getString("data") ?: ""
    }

    override fun getLayoutId() = R.layout.fragment_f10_main_trend

    override fun initView() {
        isBindViewPager = true
        // The activity is checked first; requireParentFragment throws if this fragment has no
        // parent fragment. Only under StockDetailFragment is the bottom text hidden and the bottom
        // space set to 80dp.
        val hostActivity = mActivity
        if (hostActivity is F10DetailActivity) {
            setKlineView(hostActivity.rangeKline)
        } else {
            val fragment = requireParentFragment()
            if (fragment is StockDetailFragment) {
                setKlineView(fragment.rangeKline)
                requireView().findViewById<View>(R.id.bottom_text).setGone()
                val space = requireView().findViewById<Space>(R.id.bottom_space)
                val param = space.layoutParams
                param.height = 80.dp2pxInt(requireContext())
                space.layoutParams = param
            }
        }
    }

    override fun lazyload() {
        loadMainTrend()
    }

    override fun refreshData(obj: Any?) {
        stockId = (obj as Category?)?.id ?: ""
        loadMainTrend()
    }

    fun onDateChange(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
        // Before the first successful load, a date change only stores the dates, and the later
        // load from lazyload uses them.
        if (dataLoaded) {
            loadMainTrend()
        }
    }

    private fun loadMainTrend() {
        if (startDate.isEmpty()) {
            return
        }
        // The request ends with ON_DESTROY; any error shows a toast and leaves dataLoaded
        // unchanged.
        RetrofitManager.model.queryMainTrend(stockId, startDate, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy({
                showLongToast(getString(R.string.query_fail))
            }) {
                dataLoaded = true
                it.info.let { info ->
                    if (info.isNotEmpty()) {
                        // Only the first record is shown; an empty list leaves every view as it
                        // was.
                        val bean = info.first()
                        // The split's total is mainBuyVal plus largeBuyVal, each null counted as
                        // 0.
                        val sale = (bean.mainBuyVal ?: 0.0) + (bean.largeBuyVal ?: 0.0)
                        requireView().findViewById<LeftRightView>(R.id.main_buy)
                            .setText(bean.mainBuyVal?.unitTool("") ?: "--")
                        requireView().findViewById<LeftRightView>(R.id.main_sell)
                            .setText(bean.mainSellVal?.unitTool("") ?: "--")
                        requireView().findViewById<LeftRightView>(R.id.main_net_buy)
                            .setTextAndColor(bean.mainNetBuyVal)
                        // With a zero total the percentage views and bar keep earlier values.
                        // Example: mainBuyVal 300 and largeBuyVal 100 give a total of 400 and
                        // buyPercentage 0.75, so main shows 75, retail shows 25 and the bar gets
                        // 0.75.
                        if (sale != 0.0) {
                            val buyPercentage = (bean.mainBuyVal?.div(sale) ?: 0.0)
                            requireView().findViewById<LeftMiddleItemView>(R.id.main_percent)
                                .setText((buyPercentage * 100.0).addPercentWitoutFlag())
                            requireView().findViewById<LeftMiddleItemView>(R.id.retail_percent)
                                .setText(((1 - buyPercentage) * 100.0).addPercentWitoutFlag())
                            requireView().findViewById<PercentBarView>(R.id.view_percent)
                                .percent = buyPercentage.toFloat()
                        }
                        requireView().findViewById<LeftRightView>(R.id.retail_buy)
                            .setText(bean.largeBuyVal?.unitTool("") ?: "--")
                        requireView().findViewById<LeftRightView>(R.id.retail_sell)
                            .setText(bean.largeSellVal?.unitTool("") ?: "--")
                        requireView().findViewById<LeftRightView>(R.id.retail_net_buy)
                            .setTextAndColor(bean.largeNetBuyVal)
                        requireView().findViewById<LeftRightView>(R.id.lhb_net_buy)
                            .setTextAndColor(bean.leadingNetBuyVal)
                        requireView().findViewById<ShapeLinearLayout>(R.id.ll_lhb)
                            .setBackground(bean.leadingNetBuyVal ?: 0.0)
                        requireView().findViewById<LeftRightView>(R.id.gg_net_buy)
                            .setTextAndColor(bean.executivesNetBuyVal)
                        requireView().findViewById<ShapeLinearLayout>(R.id.ll_gg)
                            .setBackground(bean.executivesNetBuyVal ?: 0.0)
                        requireView().findViewById<LeftRightView>(R.id.bxzj_net_buy)
                            .setTextAndColor(bean.hkShSzNetBuyVal)
                        requireView().findViewById<ShapeLinearLayout>(R.id.ll_bxzj)
                            .setBackground(bean.hkShSzNetBuyVal ?: 0.0)
                        requireView().findViewById<LeftRightView>(R.id.other_net_buy)
                            .setTextAndColor(bean.otherNetBuyVal)
                        requireView().findViewById<ShapeLinearLayout>(R.id.ll_other)
                            .setBackground(bean.otherNetBuyVal ?: 0.0)
                    }
                }
            }
    }

    /**
     * A null value shows "--" and is coloured as 0 by ColorService.
     */
    private fun LeftRightView.setTextAndColor(value: Double?) {
        setText(value?.unitTool("") ?: "--")
        this.setTextColor(ColorService.getProfitOrLossColor(value ?: 0.0))
    }

    /**
     * Positive values get redBuild, negative greenBuild, and exactly zero grayBuild.
     */
    private fun ShapeLinearLayout.setBackground(value: Double) {
        if (value > 0) {
            redBuild.into(this)
        } else if (value < 0) {
            greenBuild.into(this)
        } else {
            grayBuild.into(this)
        }
    }

    /**
     * A view can have only one parent, so the kline is first removed by clearing every child of
     * its current FrameLayout parent, then the chart frame is cleared and the kline added. Without
     * a fragment view, the kline is only detached.
     */
    fun setKlineView(rangeKline: RangeKlineView) {
        (rangeKline.parent as FrameLayout?)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.fl_trend_chart)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.fl_trend_chart)?.addView(rangeKline)
    }
}
