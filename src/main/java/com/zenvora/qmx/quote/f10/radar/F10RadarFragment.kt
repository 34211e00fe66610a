/*
 * Shows a stock's main-holder radar: season tabs, a summary of holder count, held volume and float
 * share, a pie chart with a legend, and a child detail fragment. Loading starts in lazyload or
 * refreshData, both of which call getSeason. getSeason fetches the quarters, builds the tabs,
 * stores the latest end date and has holdFragment load all its data for that date. A tab click
 * calls loadData, which queries main-hold data for that end date, fills the shared percentList
 * through setMainData and then draws it with setPieData. Every request uses the current stockId.
 */
package com.zenvora.qmx.quote.f10.radar

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.iterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.chart.chart.F10PieChart
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.widget.LegendView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.F10StockBury
import com.zenvora.http.bean.MainHoldData
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bean.StockBury
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.StockDetailFragment
import com.zenvora.qmx.quote.widget.MainHoldView

class F10RadarFragment : BaseFragment() {

    /**
     * Created in initView, where it shows holdFragment inside fl_content.
     */
    private var fragmentHelper: FragmentShowHelper? = null

    /**
     * Read from arguments in onViewCreated and replaced in refreshData. It is empty when no id is
     * given.
     */
    private var stockId = ""

    /**
     * Being lazy, the name is looked up once, from whatever stockId holds at first use, and is not
     * refreshed when refreshData changes the id.
     */
    private val stockName by lazy {
        StockDaoHelper.getStockNameById(stockId)
    }

    /**
     * The arguments capture stockId at first access. Later ids reach it only through refreshData
     * and loadAllData.
     */
    private val holdFragment by lazy {
        F10HoldFragment().apply {
            arguments = bundleOf("data" to stockId)
        }
    }

    /**
     * Holds seven shares in pie order, the last being the remainder to 1. It is emptied on each
     * successful main-hold response. While it is empty, every legend shows "--".
     */
    private val percentList = arrayListOf<Float>()

    private val tabEntity: ArrayList<ScrollTabEntity> by lazy {
        ArrayList<ScrollTabEntity>()
    }

    /**
     * Holds the first quarter's end date as yyyy-MM-dd. It stays empty until getSeason succeeds
     * and is sent to the main-hold page.
     */
    private var latestEndDate = ""

    private val mViewModel by lazy {
        ViewModelProvider(this)[F10RadarViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockId = arguments?.getString("data") ?: ""

        // The config text is shown only when the quarter tip is non-empty and is hidden otherwise.
        mViewModel.starTagQuarterLiveData.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.config_text).run {
                if (!it?.tip.isNullOrEmpty()) {
                    setVisible()
                    text = it?.tip
                } else {
                    setGone()
                }
            }
        }
    }

    override fun refreshData(obj: Any?) {
        // obj must be a Category or null, or the cast throws. Null gives an empty stockId.
        stockId = (obj as Category?)?.id ?: ""
        getSeason()
        holdFragment.refreshData(obj)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_f10_radar
    }

    override fun initView() {
        isBindViewPager = true
        fragmentHelper =
            FragmentShowHelper(R.id.fl_content, childFragmentManager)
        fragmentHelper!!.showFragment(holdFragment, "HOLD_DETAIL")

        // The click records the event, then opens the main-hold page with the stock and
        // latestEndDate.
        requireView().findViewById<ShapeButton>(R.id.btn_watch_more).setOnClickListener {
            BuryService.bury("f10_radar_more", StockBury(stockId, stockName))
            ARouter.getInstance()
                .build("/stock/main-hold")
                .withString("stockId",stockId)
                .withString("endDate",latestEndDate)
                .navigation()
        }

        requireView().findViewById<TextView>(R.id.tv_main_hold).setOnClickListener {
            mActivity.showKnowDialog("说明", "zlcc")
        }
    }

    fun isInStockDetails(): Boolean {
        return parentFragment is StockDetailFragment
    }

    override fun lazyload() {
        getSeason()
        // Fetches the quarters here, as well as the star-tag tip that onViewCreated observes.
        mViewModel.getStarTagQuarter()
    }


    private fun getSeason() {
        RetrofitManager.model.getQuarter(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The response can arrive after the view is gone but before ON_DESTROY, and
                // requireView would throw then.
                if (view == null) return@subscribeBy


                // Tabs are rebuilt whenever any quarter comes back, from at most the first three.
                if (it.info.isNotEmpty())
                    initTab(it.info.take(3))


                if (it.info.isNotEmpty()) {
                    // The first quarter in the response is taken as the latest one.
                    latestEndDate = it.info.first().endDate?.time2Str("yyyy-MM-dd") ?: ""
                    holdFragment.loadAllData(latestEndDate)
                }
            }
    }


    /**
     * Receives at most three quarters. Reversing them makes the last tab the first quarter in the
     * response. The default selection is index 1, or 0 when there is one quarter. For example, [A,
     * B, C] gives the tabs C, B, A with B selected.
     */
    private fun initTab(data: List<Quarter>) {
        tabEntity.clear()
        val quarter = DataManager.commonConfig?.optJSONObject("star-tag-quarter")?.optString("default-quarter")
        var selectIndex = minOf(1, data.lastIndex)
        data.asReversed().forEachIndexed { index, quarter1 ->

            val name = quarter1.endDate?.time2Season() ?: ""
            val endDate1 = quarter1.endDate?.time2Str("yyyy-MM-dd") ?: ""
            // A configured default quarter overrides the selection when it equals a tab's
            // formatted end date. An empty or null setting never matches.
            if(endDate1== quarter){
                if(!quarter.isNullOrEmpty()){
                    selectIndex = index
                }
            }


            // A quarter being updated gets a Spannable title, the season at 13 and "(更新中)" at 10.
            // This inner name shadows the plain one.
            if (quarter1.updatingVisible == true) {

                val name = SpannableStringUtils.Builder()
                    .append(name)
                    .setFontSize(13, true)
                    .append("(更新中)")
                    .setFontSize(10, true)
                    .create()
                tabEntity.add(
                    ScrollTabEntity(
                        name,
                        endDate1
                    )
                )

            } else {
                tabEntity.add(
                    ScrollTabEntity(
                        name,
                        endDate1
                    )
                )
            }
        }

        requireView().findViewById<ScrollTabView>(R.id.tab_season)
            .setTabEntiy(tabEntity)

        // The tab's data is its end date. Clicking reloads the summary and the detail for it, and
        // records the tab title.
        requireView().findViewById<ScrollTabView>(R.id.tab_season)
            .setOnItemClickListener { index, scrollTabEntity ->
                loadData(scrollTabEntity.data)
                BuryService.bury(
                    "f10_radar_season",
                    F10StockBury(stockId, stockName, scrollTabEntity.title.toString())
                )
            }
        requireView().findViewById<ScrollTabView>(R.id.tab_season).setCurrentIndex(selectIndex)

    }

    private fun loadData(endDate: String) {
        loadMainHoldData(endDate)
        // Passes the end date string as the refresh argument.
        holdFragment.refreshData(endDate)
    }

    private fun loadMainHoldData(endDate: String) {
        RetrofitManager.model.queryMainHoldData(stockId, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                setPieData()
            }) {
                percentList.clear()
                if (it.info.isNotEmpty()) {
                    setMainData(it.info.first())
                } else {
                    setMainData(null)
                }
            }
    }

    /**
     * 填充主力持仓概要与饼图数据，holdData 为空时显示占位符
     */
    private fun setMainData(holdData: MainHoldData?) {
        if (holdData != null) {
            // A null count becomes 0, and the button is hidden at 0. A count of 3 reads "今更新+3",
            // and -2 reads "今更新-2".
            val updateCount = holdData.holdTodayUpdateTotal ?: 0
            val textButton = requireView().findViewById<ShapeButton>(R.id.btn_main_update_count)
            textButton.showElseGone { updateCount != 0 }
            textButton.text = ((if (updateCount > 0) "今更新+" else "今更新") + updateCount)

            //看图饼状图的顺序
            percentList.add(holdData.fundPrpt ?: 0f)
            percentList.add(holdData.nationalTeamPrpt ?: 0f)
            percentList.add(holdData.pfundPrpt ?: 0f)
            percentList.add(holdData.largePrpt ?: 0f)
            percentList.add(holdData.interNationPrpt ?: 0f)
            percentList.add(holdData.otherPrpt ?: 0f)
            // The remainder fills the pie. For example, shares of 0.1, 0.05, 0, 0.2, 0.03 and 0.02
            // sum to 0.4, so 0.6 is added. This order must match the legend children in
            // ll_percent.
            percentList.add(1 - getSum(percentList))
        }

        // With null data, each summary view shows "--" together with a null change value.
        requireView().findViewById<MainHoldView>(R.id.main_hold_num).setData(
            "${holdData?.holdTotal ?: "--"}家", holdData
                ?.holdChangeTotal
        )

        requireView().findViewById<MainHoldView>(R.id.main_hold_value).setData(
            (holdData?.holdVolCumulative?.unitTool("")
                ?: "--") + "股", holdData?.changeVolCumulative
        )

        // Converts the fraction to percent before formatting, so 0.125 becomes 12.5.
        requireView().findViewById<MainHoldView>(R.id.main_hold_percent).setData(
            holdData?.prptFloataStockCumulative?.times(100)
                ?.addPercentWitoutFlag() ?: "--", holdData?.changePrptCumulative
        )

        // When updateTime is null the text starts with "null", but the next step hides the view.
        requireView().findViewById<TextView>(R.id.tv_main_update).text =
            "${holdData?.updateTime?.time2Str("yyyy-MM-dd")}更新"
        requireView().findViewById<View>(R.id.tv_main_update).showElseGone {
            holdData?.updateTime != null
        }

        setPieData()

    }

    private fun setPieData() {
        requireView().findViewById<F10PieChart>(R.id.pie_chart).setNewData(percentList)
        //按子视图位置设置图例数值
        requireView().findViewById<ViewGroup>(R.id.ll_percent).iterator().run {
            var index = 0
            while (hasNext()) {
                when (val next = next()) {
                    is LegendView -> {
                        if (percentList.isEmpty())
                            next.setValue("--")
                        else
                            next.setValue(percentList[index].times(100).addPercentWitoutFlag())
                    }
                }
                index++
            }
        }
    }

    /**
     * Adds the six shares already in the list. An empty list gives 0.
     */
    private fun getSum(list: List<Float>): Float {
        var sum = 0f
        list.forEach {
            sum += it
        }
        return sum
    }

}
