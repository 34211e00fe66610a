/*
 * Shows a stock diagnosis screen for the stock whose id and name are copied from intent extras.
 * One request fetches the stock's star data, which fills the summary texts and stores stockInfo.
 * Only then do two follow-up requests run, keyed by the returned industry code, so they must stay
 * inside the first request's callback. A three-item group tab, plus a pinned copy shown after the
 * page scrolls past it, jumps between three sections. Below them, six fragments that all get the
 * same stock id sit in a ViewPager whose tab strip is kept in sync in both directions.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.StockStar
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StockEvaluteAdapter
import com.zenvora.qmx.quote.fragment.DiagnoseNewsFragment
import com.zenvora.qmx.quote.fragment.DubangAnalsyFragment
import com.zenvora.qmx.quote.fragment.FundFactorFragment
import com.zenvora.qmx.quote.fragment.HolderPledgeFragment
import com.zenvora.qmx.quote.fragment.PbPeFragment
import com.zenvora.qmx.quote.fragment.ProfitExpectFragment
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlinx.android.synthetic.main.activity_diagnose_result.*

class DiagnoseResultActivity : BaseActivity() {
    // Set from the "stockId" extra by inject in onCreate. It keeps its current value when that
    // extra is absent, and is passed as is to every fragment and to the first request.
    @JvmField
    var stockId: String = ""
    @JvmField
    var stockName: String = ""

    private val groupTab: List<String> by lazy {
        listOf("个股测评", "行业评分", "精选数据")
    }
    private val tabData: List<String> by lazy {
        listOf("财务因子", "盈利预期", "估值通道", "杜邦分析", "新闻舆情", "大股东质押")
    }
    // Being lazy, getColor runs on first use inside setDiagnoseResult, after the activity has a
    // context.
    private val yellow: Int by lazy {
        ContextCompat.getColor(this, R.color.yellow2)
    }
    // Set only in setDiagnoseResult. getStockEvaluate and getIndustryScore read its industryCode
    // and fall back to an empty code if it is still null.
    private var stockInfo: StockStar? = null
    private val stockEvaluateAdapter: StockEvaluteAdapter by lazy {
        StockEvaluteAdapter()
    }
    // Ordered from five stars down to one, so legend entry idx stands for 5 - idx stars.
    private val stars = listOf(
        R.drawable.dot_five_star,
        R.drawable.dot_four_star,
        R.drawable.dot_three_star,
        R.drawable.dot_two_star,
        R.drawable.dot_one_star
    )
    // Filled by initTab. Calling initTab a second time would append a duplicate set of pages.
    private val fragments = arrayListOf<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnose_result)
        // Must run before initView and loadData, because both read stockId and stockName.
        ARouter.getInstance().inject(this)
        activityFullScreen(this)
        initView()
        loadData()
    }

    private fun initView() {
        tv_title.text = getString(R.string.diagnose_result, stockName)
        // the ad is shown to guests and to users on the experience level only
        iv_ad.showElseGone {
            if (UserService.get().isLogin()){
                UserService.get().user?.userLevel_2?.levelKey == "experience"
            }else{
                true
            }
        }
        iv_ad.setImageUrl(DataManager.marketing?.optString("diagnoseMarketing"))
        iv_ad.setOnClickListener {
            ARouter.getInstance().build("/app/main")
                .withString("action","wxjj")
                .navigation()
        }
        initTab()

        iv_back.setOnClickListener {
            onBackPressed()
        }
        group_tab.setData(groupTab)
        group_tab_fix.setData(groupTab)

        group_tab.setOnItemClickListener(groupListener)
        group_tab_fix.setOnItemClickListener(groupListener)

        // The pinned copy becomes visible only while scrollY is greater than group_tab's top. For
        // example, with top 600 it shows at 601 and hides again at 600.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            group_tab_fix.showElseGone {
                scrollY > group_tab.top
            }
        })
        rcv_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcv_view.adapter = stockEvaluateAdapter
        addStarLegend()
    }

    // One shared instance serves both tab views. A click in either marks the same position in both
    // before scrolling, so the two stay aligned.
    private val groupListener: OnItemClickListener by lazy {
        object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                group_tab_fix.setStateByPosition(which)
                group_tab.setStateByPosition(which)
                when (which) {
                    // Scrolls so the section starts 44.dp.toInt() pixels below the top. For
                    // example, a section top of 900 with a 132-pixel offset scrolls to 768.
                    0 -> scroll_view.scrollTo(0, fl_stock_test.top - 44.dp.toInt())
                    1 -> scroll_view.scrollTo(0, fl_industry_score.top - 44.dp.toInt())
                    2 -> scroll_view.scrollTo(0, fl_stock_data.top - 44.dp.toInt())
                }
            }

        }
    }

    private fun addStarLegend() {
        val marginRight = 16.dp.toInt()
        val drawablePadding = 2.dp.toInt()
        // Clearing first lets the legend be rebuilt without stacking duplicate entries.
        ll_stars.removeAllViews()
        for ((idx, star) in stars.withIndex()) {
            ll_stars.addView(
                TextView(this).apply {
                    // idx 0 gives "5星" with the five-star drawable, and idx 4 gives "1星" with the
                    // one-star drawable.
                    text = (5 - idx).toString() + "星"
                    setTextColor(Color.parseColor("#698c8e"))
                    textSize = 12f
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(this@DiagnoseResultActivity, star),
                        null, null, null
                    )
                    compoundDrawablePadding = drawablePadding
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, 0, marginRight, 0)
                    }
                }
            )
        }

    }

    private fun initTab() {
        // The branches map indices 0..5 to fragments in tabData's order. A title added to tabData
        // without a matching branch would leave the pager with fewer pages than the strip has
        // titles.
        tabData.indices.forEach {
            when (it) {
                0 -> fragments.add(FundFactorFragment().apply { arguments = bundleOf("data" to stockId) })
                1 -> fragments.add(ProfitExpectFragment().apply { arguments = bundleOf("data" to stockId) })
                2 -> fragments.add(PbPeFragment().apply { arguments = bundleOf("data" to stockId) })
                3 -> fragments.add(DubangAnalsyFragment().apply { arguments = bundleOf("data" to stockId) })
                4 -> fragments.add(DiagnoseNewsFragment().apply { arguments = bundleOf("data" to stockId) })
                5 -> fragments.add(HolderPledgeFragment().apply { arguments = bundleOf("data" to stockId) })

            }
        }
        val adapter = PagerAdapter(supportFragmentManager)
        adapter.mFragments.addAll(fragments)
        view_pager.adapter = adapter
        // Keeps only the pages next to the current one alive, so the other fragments may be
        // destroyed and recreated as the user swipes.
        view_pager.offscreenPageLimit = 1
        // Must run after the adapter is set, because the strip builds its titles against the
        // pager.
        tab.setViewPager(view_pager, tabData.toTypedArray())
        tab.currentTab = 0
        // The initial highlight is applied by hand: the page listener is added afterwards, so no
        // selection callback paints page 0.
        changeTabBackgroud(0)

        // Together with the tab-select listener below, this keeps the pager and the strip in step.
        // Each side sets the other to the same position, so the mirrored call changes nothing
        // further.
        view_pager.addOnPageChangeListener(object : PageSwitchListener {
            override fun onPageSelected(position: Int) {
                changeTabBackgroud(position)
                tab.currentTab = position
            }
        })

        tab.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                changeTabBackgroud(position)
                view_pager.currentItem = position
            }
        })
    }

    /**
     * 修改tab背景
     */
    private fun changeTabBackgroud(position: Int) {
        // Every title view gets a background, so the previously checked tab is reset when another
        // is picked. A strip with no tabs is skipped.
        val tabCount = tab.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val titleView = tab.getTitleView(i)
                if (i == position) {
                    titleView.setBackgroundResource(R.drawable.ic_diagnose_tab_check)
                } else {
                    titleView.setBackgroundResource(R.drawable.ic_diagnose_tab_uncheck)
                }
            }
        }
    }

    private fun loadData() {
        getStockInfo()
    }

    private fun getStockInfo() {
        // The follow-up calls are made here, after setDiagnoseResult, because they need the
        // industry code it stores.
        RetrofitManager.model.getStockStars(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                setDiagnoseResult(it.info)
                getStockEvaluate()
                getIndustryScore()
            }
    }


    private fun getScroeDes(stockInfo: StockStar): String {
        // A null ranking counts as 0 and takes the else branch. For example, 9 takes the first
        // text, 10 through 21 the second, and 22 or more the third.
        return when (stockInfo.industryRanking ?: 0) {
            in 1..9 -> "该行业近期热度较高，可持续关注"
            in 10..21 -> "该行业近期热度尚可，可持续关注"
            else -> "该行业近期热度一般，谨慎关注"
        }
    }

    private fun setDiagnoseResult(stockInfo: StockStar) {
        val color_6 = Color.parseColor("#698C8E")
        this.stockInfo = stockInfo
        val score = stockInfo.rankingScore ?: 0.0
        // The beaten-share value is capped at 0.93. For example, a percentage of 0.97 is shown as
        // "93%".
        var failure = stockInfo.percentage?.round(2)?.toDouble() ?: 0.0
        if (failure > 0.93) {
            failure = 0.93
        }
        // The comparisons are strict, so a score of exactly 0.8 gets the second label and a null
        // score gets the last.
        btn_result.text = when {
            score > 0.8 -> "强势"
            score > 0.7 -> "较强"
            score > 0.5 -> "一般"
            score > 0.25 -> "较弱"
            else -> "弱势"
        }

        tv_time.text =
            "更新于" + stockInfo.updateTime?.time2Str("yyyy-MM-dd")
        // A null star shows zero stars.
        rating.rating = stockInfo.star?.toInt() ?: 0
        val str =
            stockName + "当前位于${stockInfo.starLevel}星股池，且所属${stockInfo.industryName}评分排名本周第${stockInfo.industryRanking}，打败了"
        tv_result.text = SpannableStringUtils.Builder()
            .append(str).setForegroundColor(Color.WHITE)
            .append("${(failure * 100).toInt()}%").setForegroundColor(yellow)
            .append("股票").setForegroundColor(Color.WHITE)
            .create()

        btn_test_result.text = SpannableStringUtils.Builder()
            .append("经VR系统确定风险值，通过CatBoost算法和机器学习后对行业内的个股进行分析打分，从而排出5个级别的股池，${stockName}当前处于")
            .setForegroundColor(Color.WHITE)
            .append(
                "${stockInfo.industryName}行业内的${stockInfo.star}星股池，表现${
                    stockInfo.star?.let {
                        getStrongWeak(
                            it.toInt()
                        )
                    }
                }"
            )
            .setForegroundColor(yellow)
            .create()

        tv_profit_title.text =
            "${stockInfo.industryName}内五个股池的上期收益对比"

        tv_industry.text = "根据申万一级行业分类，${stockName}属于${stockInfo.industryName}（共31个行业）"

        tv_score2.text = SpannableStringUtils.Builder()
            .append(stockInfo.industryScore?.times(100)?.round(2)?.toPlainString() ?: "")
            .setFontSize(23, true).setForegroundColor(yellow).setBold()
            .append("分").setFontSize(14, true).setForegroundColor(yellow)
            .create()

        tv_rank.text = SpannableStringUtils.Builder()
            .append("第").setFontSize(14, true).setForegroundColor(color_6)
            .append(stockInfo.industryRanking?.toString() ?: "").setBold()
            .setForegroundColor(yellow)
            .setFontSize(23, true)
            .append("名").setFontSize(14, true).setForegroundColor(color_6)
            .create()

        tv_score_des.text = SpannableStringUtils.Builder()
            .append("经量化分析及机器学习评定后，${stockInfo.industryName}评分为")
            .append(stockInfo.industryScore?.times(100)?.round(2)?.toPlainString().toString())
            .append("分， 位于31个行业里的第")
            .append(stockInfo.industryRanking.toString())
            .append("名，")
            .append(getScroeDes(stockInfo))
            .create()
        // The adapter receives the stock's star data before getStockEvaluate supplies its list.
        stockEvaluateAdapter.setStar(stockInfo)
    }

    private fun getStockEvaluate() {
        // Runs after setDiagnoseResult, so stockInfo already holds the industry code here.
        RetrofitManager.model.stockEvaluate(stockInfo?.industryCode.orEmpty())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val stockEvaluate = it.info
                // The list is reversed before display, then scrolled to index 5 - star. A
                // five-star stock lands on 0, a one-star stock on 4, and a null star is treated as
                // 1, giving 4.
                stockEvaluateAdapter.setList(stockEvaluate.nums?.reversed())
                rcv_view.scrollToPosition(5 - (stockInfo?.star?.toInt() ?: 1))
                line_profit.setData(stockEvaluate.rates)
            }
    }

    private fun getIndustryScore() {
        RetrofitManager.model.industryScore(stockInfo?.industryCode.orEmpty())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // An empty name is passed when stockInfo is null.
                bar.setData(it.info, stockInfo?.industryName ?: "")
            }
    }

    // Maps a star level to the same five labels used for the score. Level 5 or more gives the
    // first label, and 1 or less gives the last.
    private fun getStrongWeak(level: Int): String {
        return when {
            level > 4 -> "强势"
            level > 3 -> "较强"
            level > 2 -> "一般"
            level > 1 -> "较弱"
            else -> "弱势"
        }
    }


}
