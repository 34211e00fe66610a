/*
 * Shows one stock's major-holder detail as a pager with one page per holder category, plus a
 * quarter selector above it. In onCreate, ARouter injection fills stockId and type from the
 * intent. initTab then builds one MainHoldDetailFragment per entry of types and picks the starting
 * page, and loadData fetches quarters to fill the season tabs. Switching pages or clicking a
 * quarter calls refreshData on currentFragment with currentEndDate, so both selectors share that
 * state. Analytics events are sent on open, on a pager page change and on a quarter click.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Str
import com.zenvora.common.BuryService
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.F10StockBury
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bean.StockBury
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.MainHoldDetailFragment
import kotlinx.android.synthetic.main.activity_main_hold_detail.*

/**
 * stockId：股票代码 (String)
 * type：传类型 fund(公募基金)  nationalTeam（国家队）pfund（私募基金）large（牛散）internation（北向资金）
 */
class MainHoldDetailActivity : BaseActivity() {

    // Set from the "stockId" extra during inject; every fragment's arguments copy it in initTab,
    // so injection must come first.
    @JvmField
    var stockId: String = ""

    // Starting page, matched by exact string against types.
    @JvmField
    var type: String = ""

    // Lazy, so the lookup first runs after inject has set stockId; the name is then cached.
    private val stockName by lazy {
        StockDaoHelper.getStockNameById(stockId)
    }

    // titles[i] labels the page whose fragment gets types[i], so both arrays must keep the same
    // length and order.
    private val titles = arrayOf("公募基金", "国家队", "私募基金", "牛散", "北向资金")
    private val types = arrayOf("fund", "nationalTeam", "pfund", "large", "internation")

    // Built in types order, so a pager position indexes fragments and titles alike.
    private val fragments = arrayListOf<BaseFragment>()
    private var currentFragment: BaseFragment? = null
    // Empty until a season item is clicked; passed to every refreshData call.
    private var currentEndDate: String = ""

    private val tabEntity by lazy {
        arrayListOf<ScrollTabEntity>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_hold_detail)
        // Must run before initTab and the bury call, which read stockId and type.
        ARouter.getInstance().inject(this)

        title_view.setOnBackClickListener {
            onBackPressed()
        }

        initTab()
        loadData()
        BuryService.bury("f10_hold_detail", StockBury(stockId, stockName))
    }

    private fun initTab() {
        fragments.clear()
        types.forEach {
            val mainHoldDetailFragment = MainHoldDetailFragment()
            val bundle = Bundle()
            bundle.putString("stockId", stockId)
            bundle.putString("type", it)
            mainHoldDetailFragment.arguments = bundle
            fragments.add(mainHoldDetailFragment)
        }

        val pagerAdapter = PagerAdapter(supportFragmentManager)
        pagerAdapter.mFragments.addAll(fragments)
        view_pager.adapter = pagerAdapter
        // With the limit at the page count, the pager keeps all pages alive; switching pages
        // refreshes through refreshData instead.
        view_pager.offscreenPageLimit = fragments.size
        tab.setViewPager(view_pager, titles)
        view_pager.addOnPageChangeListener(object : PageSwitchListener {
            override fun onPageSelected(position: Int) {
                tab.currentTab = position
                if (fragments.isNotEmpty()) {
                    currentFragment = fragments[position]
                    currentFragment?.refreshData(currentEndDate)
                    BuryService.bury(
                        "f10_hold_detail_type",
                        F10StockBury(stockId, stockName, titles[position])
                    )
                }
            }
        })
        // Tab clicks move the pager and refresh the fragment directly; no analytics event is sent
        // here.
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
                currentFragment = fragments[position]
                currentFragment?.refreshData(currentEndDate)

            }
        })


        // An unknown type falls back to the first tab
        val index = if (type.isNotEmpty()) {
            // For example, "pfund" gives 2, while an unmatched "abc" gives -1, which becomes 0.
            types.indexOf(type).coerceAtLeast(0)
        } else {
            0
        }
        currentFragment = fragments[index]
        tab.currentTab = index
    }

    private fun loadData() {
        getSeason()
    }

    private fun getSeason() {
        // Bound to ON_DESTROY so the result isn't delivered after the activity ends; API errors
        // are filtered before subscribeBy.
        RetrofitManager.model.getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                initSeasonTab(it.info)
            }
    }

    private fun initSeasonTab(data: List<Quarter>) {
        tabEntity.clear()
        // A null endDate yields empty label and summary; the first quarter in server order gets a
        // smaller "(更新中)" suffix at size 10 beside its size-13 season label.
        data.forEachIndexed { index, bean ->
            val season: String = bean.endDate?.time2Season() ?: ""
            val summary = bean.endDate?.time2Str("yyyy-MM-dd") ?: ""
            if (index == 0) {
                val title = SpannableStringUtils.Builder()
                    .append(season)
                    .setFontSize(13, true)
                    .append("(更新中)")
                    .setFontSize(10, true)
                    .create()
                tabEntity.add(ScrollTabEntity(title, summary))
            } else {
                tabEntity.add(ScrollTabEntity(season, summary))
            }
        }
        tab_season.setTabEntiy(tabEntity)
        tab_season.setOnItemClickListener { position, data ->
            currentEndDate = data.data
            currentFragment?.refreshData(currentEndDate)
            BuryService.bury(
                "f10_hold_detail_season",
                F10StockBury(stockId, stockName, data.title.toString())
            )
        }
        tab_season.setCurrentIndex(0)
    }
}
