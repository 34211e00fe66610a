/*
 * Shows one organization's detail screen, which has a list header with an investment-preference
 * bar chart and a return bar chart above a paged list of stock holdings. onCreate lets ARouter
 * fill orgName and isPublic from the intent, then wires the views. After that, loadData starts
 * three independent requests, and isPublic picks which endpoint each one calls. The page field is
 * shared between pull-to-refresh, which resets it to 1, and load-more, which increments it and
 * rolls it back on failure. Header views are fields set only in createHeaderView, so every
 * response writes to them through null-safe calls.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.common.widget.BarChartView
import com.zenvora.common.widget.LegendView
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.GmSmStockData
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GmsmOrgAdapter
import com.zenvora.qmx.quote.dialog.GmSmStockDialog
import kotlinx.android.synthetic.main.activity_gm_sm_org_detail.*
import unnamed.createVerticalDividerItemDecoration

class GmOrSmOrgDetailActivity : BaseActivity() {

    /**
     * Wraps refresh_view in a loading or error page; its reload callback reruns loadData.
     */
    private var loadService: LoadService<*>? = null
    private var tvHighestProfit: LeftMiddleItemView? = null
    private var tvAvgProfit: LeftMiddleItemView? = null
    private var legend: LegendView? = null
    private var chartPreference: BarChartView? = null
    private var chartReturn: BarChartView? = null
    private var tvHoldCount: TextView? = null
    private var tvEmpty: TextView? = null
    /**
     * Set by the injector from the "orgName" extra and kept unchanged when the extra is missing;
     * it is sent to every request and shown as the header title.
     */
    @JvmField
    var orgName: String = ""

    /**
     * Chooses the screen title and, in each loader, the public-fund or private-fund endpoint.
     */
    @JvmField
    var isPublic: Boolean = true

    /**
     * One-based page number passed as pageNum to the holdings request.
     */
    private var page = 1
    /**
     * Built lazily on the first row tap, which comes after injection, so it captures the injected
     * orgName and isPublic rather than the defaults; each tap overwrites only its stockName.
     */
    private val gmsmStock by lazy {GmSmStockData(orgName,"",isPublic)   }

    private val mAdapter : GmsmOrgAdapter by lazy { GmsmOrgAdapter() }

    // 股市详情dialog
    private var dialog: GmSmStockDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gm_sm_org_detail)
        // Injection must come before initView and loadData, because both read orgName and
        // isPublic.
        ARouter.getInstance().inject(this)
        initView()
        loadData()

    }
    private fun initView() {
        loadService = LoadSir.getDefault().register(refresh_view, object : Callback.OnReloadListener{
            override fun onReload(v: View?) {
                loadData()
            }
        })
        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so the new page is asked for; loadStockData's
                // error branch undoes this.
                page++
                loadStockData(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // Clears the no-more-data state set by a short or empty page, otherwise load-more
                // would stay blocked after a refresh.
                refresh_view.resetNoMoreData()
                loadData()
            }
        })


        rcv_view.apply {
            layoutManager = LinearLayoutManager(this@GmOrSmOrgDetailActivity)
            adapter = mAdapter
            addItemDecoration(createVerticalDividerItemDecoration(this@GmOrSmOrgDetailActivity, ColorDrawable(ContextCompat.getColor(this@GmOrSmOrgDetailActivity, R.color.ds_bg))))
        }

       mAdapter.setOnClickListener {
           // A non-empty ownedStockName wins; if it is null or "", the row's stockName is used
           // instead.
           gmsmStock.stockName = it.ownedStockName.takeIf { it?.isNotEmpty() == true } ?: it.stockName

           showDialog()
        }

        title_view.setTitle(if (isPublic) "公募琅琊榜" else "私募琅琊榜")
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        tv_org_title.text = orgName
        // Header views exist only after this call, which is why the loaders, run later from
        // onCreate, can reach them.
        mAdapter.addHeaderView(createHeaderView())

    }

    private fun showDialog(){
       // The first tap creates the dialog with the shared gmsmStock object, and later taps hand
       // the same object, now carrying the new stock name, to the existing dialog.
       dialog?.refreshData(gmsmStock) ?:run {
           dialog =  GmSmStockDialog(this,gmsmStock)
       }

        dialog?.show()
    }

    private fun createHeaderView():View{
        val layout = layoutInflater.inflate(R.layout.header_gmsm_org_view, null,false)
        legend =  layout.findViewById(R.id.legend_preference)
        chartPreference =  layout.findViewById(R.id.chart_preference)
        chartReturn =  layout.findViewById(R.id.chart_return)
        tvAvgProfit =  layout.findViewById(R.id.tv_avg_profit)
        tvHighestProfit =  layout.findViewById(R.id.tv_highest_profit)
        tvHoldCount =  layout.findViewById(R.id.tv_hold_count)
        tvEmpty =  layout.findViewById(R.id.tv_empty)
        return layout
    }

    private fun createFooterView():View{
        return layoutInflater.inflate(R.layout.layout_data_source_foot, null,false)
    }

    /**
     * Only loadStockData dismisses the loading page and ends the refresh animation, so the chart
     * requests do not hold the screen.
     */
    private fun loadData(){
        loadPerferenceData()
        loadReturnData()
        loadStockData()
    }

    // 加载偏好
    private fun loadPerferenceData(){
        // bindUntilEvent ties the request to ON_DESTROY, so a response arriving after the screen
        // is gone is not delivered to these callbacks.
        val observable =  if (isPublic){
                RetrofitManager.model.getGMInvestPreference(orgName)
        }else{
                RetrofitManager.model.getInvestPreference(orgName)
        }.bindUntilEvent(this,Lifecycle.Event.ON_DESTROY).filterApiError()
               // A failure only shows a toast, and the chart keeps whatever data it already had.
               observable.subscribeBy( onError = {
                   showLongToast(it.message)
               }, onNext = {
                    val data = it.info.convertBarData()
                   legend?.setValue("${it.info.operatedSharesLastTwoYears}只")
                   chartPreference?.setData(data,it.info.max.toFloat(),"只")
               })
    }
    // 加载收益
    private fun loadReturnData(){
        val observable =  if (isPublic){
            RetrofitManager.model.getGMInvestBack(orgName)
        }else{
            RetrofitManager.model.getInvestBack(orgName)
        }.bindUntilEvent(this,Lifecycle.Event.ON_DESTROY).filterApiError()
        // Rates are multiplied by 100 before formatting, for example 0.125 becomes 12.5. A null
        // rate shows "--" and gets the color for 0f.
        observable.subscribeBy( onNext = {
            val data = it.info.convertBarData(isPublic)
            tvAvgProfit?.setText(it.info.averageProfitRate?.let { (it*100).addPercentWitoutFlag() } ?: "--")
            tvHighestProfit?.setText(it.info.maxProfitRate?.let { (it*100).addPercentWitoutFlag() } ?: "--")
            tvAvgProfit?.setTextColor(ColorService.getProfitOrLossColor(it.info.averageProfitRate ?: 0f))
            tvHighestProfit?.setTextColor(ColorService.getProfitOrLossColor(it.info.maxProfitRate ?: 0f))
            chartReturn?.setData(data,it.info.max.toFloat(),"只")
        })
    }

    // 加载股票持仓
    private fun loadStockData(isLoadMore: Boolean = false){
        val observable =  if (isPublic){
            RetrofitManager.model.getGMSmPosition(orgName, newestHoldings = true, pageNum = page)
        }else{
            RetrofitManager.model.getSmPosition(orgName, newestHoldings = true, pageNum = page)
        }.bindUntilEvent(this,Lifecycle.Event.ON_DESTROY).filterApiError()
        // The loading state is dismissed on error too, so the header and empty text show instead
        // of the loading page. A failed load-more steps the page back, so the next one asks for it
        // again.
        observable.subscribeBy(onError = {
            loadService?.showSuccess()
            tvEmpty?.show()
            if (isLoadMore) {
                page--
                refresh_view.finishLoadMore(false)
            } else {
                refresh_view.finishRefresh(false)
            }
        }, onNext = {
            loadService?.showSuccess()
            val data = it.info.list
            if (data.isNullOrEmpty()){
                // An empty page while loading more means the list has ended; on the first page it
                // means there are no holdings: the old rows are cleared, the refresh ends and
                // tvEmpty shows.
                if (isLoadMore){
                    refresh_view.finishLoadMoreWithNoMoreData()
                }else{
                    mAdapter.setList(null)
                    refresh_view.finishRefresh()
                    tvEmpty?.show()
                }
            }else{
                if (isLoadMore) {
                    mAdapter.addData(data)
                   refresh_view.finishLoadMore()
                }else {
                    mAdapter.setList(data)
                    refresh_view.finishRefresh()
                    // total comes from the response and counts every holding, not just the rows
                    // loaded so far.
                    tvHoldCount?.text = "持股记录（${it.info.total}只）"
                    // Refresh reaches this branch again, and the check keeps the data-source
                    // footer from being added twice.
                    if (mAdapter.footerLayoutCount < 1) {
                        mAdapter.addFooterView(createFooterView())
                    }
                }

                // 少于一页视为没有更多数据
                if (data.size < 20){
                    // With 20 as the page size, a page of 13 rows ends paging at once. A full page
                    // of 20 leaves load-more on, and the following empty page ends it instead.
                    refresh_view.finishLoadMoreWithNoMoreData()
                }
            }
        })

    }

}
