/*
 * Shows one institution's holdings: a header built from the OrganizationBean passed in the intent,
 * plus two rankings fetched from the network, one by industry and one by stock. onCreate sets the
 * layout, injects organizationBean, builds the views, then starts both requests. That order
 * matters because initView and both requests read organizationBean. Each ranking view pairs two
 * adapters that receive the same result list, and tapping a rank tab repeats that ranking's
 * request with the tab's sort. Results stop arriving once the activity reaches ON_DESTROY.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.TitleView
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.OrganizationBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.IndustryOrganizationAdapter
import com.zenvora.qmx.quote.adapter.StockOrganizationAdapter
import kotlinx.android.synthetic.main.activity_bxzj_organization_detail.*

class BxzjOrganizationActivity : BaseActivity() {

    // Each adapter is created lazily on first use in initView, and both adapters of a pair always
    // get the same list.
    private val mAdapter: IndustryOrganizationAdapter by lazy { IndustryOrganizationAdapter() }
    private val mStockAdapter: StockOrganizationAdapter by lazy { StockOrganizationAdapter() }
    private val mIndustryAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }
    private val mCategoryAdapter: CategoryListAdapter by lazy { CategoryListAdapter() }

    // Column titles for the industry ranking, passed to setTabRankData in initView.
    private val industryRankList: ArrayList<String> by lazy { arrayListOf("占比", "股票数", "持仓市值") }
    private val stockRankList: ArrayList<String> by lazy {
        arrayListOf("持仓市值", "持仓成本", "盈亏比", "持仓量", "持仓占比", "所属板块")
    }

    // Set from the intent extra "data" during injection. If the extra is absent it stays null, so
    // the header stays unset and both requests send an empty orgName.
    @JvmField
    var organizationBean: OrganizationBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bxzj_organization_detail)
        // This must run before initView and loadData, since both read organizationBean.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun loadData() {
        getOrganizationIndustry()
        getOrganizationHold()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        organizationBean?.let {
            tv_organization_name.text = it.orgName
            tv_hold_num.text = "${it.holdNum}"
            tv_market_value.text = it.marketValue.unitTool()
            // holdProfitLossPct is a fraction, so 0.125 becomes 12.5 before addPercent. The colour
            // is chosen from the unscaled value.
            tv_profit.text = (it.holdProfitLossPct * 100).addPercent()
            tv_profit.setTextColor(ColorService.getProfitOrLossColor(it.holdProfitLossPct))
        }
        rank_hold_industry.setTabRankData("行业名称", industryRankList, true)
        rank_hold_industry.setAdapter(mAdapter, mIndustryAdapter)
        rank_hold_industry.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The tapped tab's BkRankTypeData supplies the orderBy and rule that replace the
                // defaults in the new request.
                getOrganizationIndustry(obj as BkRankTypeData)
            }
        })
        rank_hold_stock.setTabRankData("名称代码", stockRankList, true)
        rank_hold_stock.setAdapter(mStockAdapter, mCategoryAdapter)
        rank_hold_stock.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                getOrganizationHold(obj as BkRankTypeData)
            }
        })
    }

    // Without tab data it sorts by "holdPct", descending. On error the empty text replaces the
    // list. On success the list shows only when it is non-empty, and the empty text shows
    // otherwise.
    private fun getOrganizationIndustry(rankTypeData: BkRankTypeData? = null) {
        RetrofitManager.model.getOrganizationsIndustry(
            rankTypeData?.orderBy ?: "holdPct",
            organizationBean?.orgName.orEmpty(),
            rankTypeData?.rule ?: "desc"
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                tv_empty_industry.show()
                rank_hold_industry.gone()
            }, onNext = {
                val list = it.info.list
                rank_hold_industry.showElseGone { list.isNotEmpty() }
                tv_empty_industry.showElseGone { list.isNullOrEmpty() }

                mAdapter.setList(list)
                mIndustryAdapter.setList(list)
            })
    }

    // Same flow as getOrganizationIndustry, but the default sort is "marketValue", descending, and
    // it fills the stock adapters.
    private fun getOrganizationHold(rankTypeData: BkRankTypeData? = null) {
        RetrofitManager.model.getOrganizationHold(
            rankTypeData?.orderBy ?: "marketValue",
            organizationBean?.orgName.orEmpty(),
            rankTypeData?.rule ?: "desc"
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                tv_empty_stock.show()
                rank_hold_stock.gone()
            }, onNext = {
                val list = it.info.list
                rank_hold_stock.showElseGone { list.isNotEmpty() }
                tv_empty_stock.showElseGone { list.isNullOrEmpty() }

                mStockAdapter.setList(list)
                mCategoryAdapter.setList(list)
            })
    }
}
