/*
 * Shows one shareholder's investments for a quarter as a sortable list that loads page by page.
 * The launcher packs four extras. instId and tradeQuarter reach the view model through a
 * reflective factory, while quarterName and shareholderName only label the header. Picking a sort
 * column starts a fresh request, and the load-more footer asks the view model for the next page.
 * Each result arrives on listLiveData as a pair of "more pages exist" and items. mNeedClearData
 * decides whether the items replace the list or are appended to it.
 */
package com.zenvora.chart.jgzf

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.githang.statusbar.StatusBarCompat
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.chart.R
import com.zenvora.chart.widget.SortThreeColumnTitleView

class InvestmentDetailsForTheCurrentQuarterActivity : BaseActivity() {

    companion object {

        private const val INTENT_KEYS_INST_ID = "instId"
        private const val INTENT_KEYS_TRADE_QUARTER = "tradeQuarter"
        private const val INTENT_KEYS_QUARTER_NAME = "quarterName"
        private const val INTENT_KEYS_SHAREHOLDER_NAME = "shareholderName"

        /**
         * The extra keys written here must match the ones read in onCreate and in the view model
         * factory.
         */
        fun startActivity(
            context: Context,
            instId: String,
            tradeQuarter: String,
            quarterName: String,
            shareholderName: String,
        ) {
            Intent(context, InvestmentDetailsForTheCurrentQuarterActivity::class.java).apply {
                putExtra(INTENT_KEYS_INST_ID, instId)
                putExtra(INTENT_KEYS_TRADE_QUARTER, tradeQuarter)
                putExtra(INTENT_KEYS_QUARTER_NAME, quarterName)
                putExtra(INTENT_KEYS_SHAREHOLDER_NAME, shareholderName)
                context.startActivity(this)
            }
        }

    }

    private val mAdapter: InvestmentDetailsForTheCurrentQuarterAdapter by lazy {
        InvestmentDetailsForTheCurrentQuarterAdapter()
    }

    /**
     * Lazy, so it is built on first use, the initial request in onCreate. getConstructor needs an
     * exact (String, String, Application) constructor or throws NoSuchMethodException. Missing
     * extras reach the view model as null.
     */
    private val mViewModel: InvestmentDetailsForTheCurrentQuarterViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return modelClass.getConstructor(
                    String::class.java, String::class.java, Application::class.java
                ).newInstance(
                    intent.getStringExtra(INTENT_KEYS_INST_ID),
                    intent.getStringExtra(INTENT_KEYS_TRADE_QUARTER),
                    application
                )
            }

        })[InvestmentDetailsForTheCurrentQuarterViewModel::class.java]
    }

    /**
     * True means the next list emission replaces the adapter data, as on the first load or a new
     * sort. It is cleared after every emission so later pages append.
     */
    private var mNeedClearData = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setStatusBarColor(this, Color.WHITE, true)
        setContentView(R.layout.activity_investment_details_for_the_current_quarter)

        val titleView = findViewById<TextView>(R.id.title)
        val icBackView = findViewById<ImageView>(R.id.ic_back)
        val subTitleView = findViewById<TextView>(R.id.sub_title)
        val sortListTitle = findViewById<SortThreeColumnTitleView>(R.id.sort_list_title)
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        val quarterName = intent.getStringExtra(INTENT_KEYS_QUARTER_NAME)
        val shareholderName = intent.getStringExtra(INTENT_KEYS_SHAREHOLDER_NAME)

        titleView.text = String.format("%s投资详情", shareholderName)
        subTitleView.text = quarterName
        icBackView.setOnClickListener {
            onBackPressed()
        }
        sortListTitle.setFirstText("名称/代码")
        sortListTitle.setSecondText("季报市值")
        sortListTitle.setThirdText("最高回报率", false)

        sortListTitle.setOnTitleSelectedListener(object : SortThreeColumnTitleView.OnTitleSelectedListener {

            // Re-arming the footer with setNoMoreData(false) lets a new sort page again after an
            // earlier sort reached its end.
            override fun onSecondTitleSelected(upOrDown: Boolean) {
                mNeedClearData = true
                smartRefreshLayout.setNoMoreData(false)
                mViewModel.getVnsPrivInstsInvestsNewest("holdVal", upOrDown)
            }

            override fun onThirdTitleSelected(upOrDown: Boolean) {
                mNeedClearData = true
                smartRefreshLayout.setNoMoreData(false)
                mViewModel.getVnsPrivInstsInvestsNewest("roiMax", upOrDown)
            }

        })
        // Pull-to-refresh is off, so new data comes only from sorting or from load-more. Load-more
        // triggers automatically at the end of the list, but not while the content is shorter than
        // the screen.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(true)
        smartRefreshLayout.setEnableNestedScroll(true)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setEnableOverScrollDrag(false)
        smartRefreshLayout.setRefreshFooter(ClassicsFooter(this))
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        smartRefreshLayout.setOnLoadMoreListener { mViewModel.loadMore() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        // The first request sorts by roiMax with false. mNeedClearData starts true, so this page
        // replaces the empty adapter.
        mViewModel.getVnsPrivInstsInvestsNewest("roiMax", false)

        // A true first value means more pages exist and the footer finishes normally. False makes
        // the footer show that no more data remains.
        mViewModel.listLiveData.observe(this) {
            if (it.first) {
                smartRefreshLayout.finishLoadMore()
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            if (mNeedClearData) {
                mAdapter.setData(it.second)
            } else {
                mAdapter.addAllData(it.second)
            }
            mNeedClearData = false
        }
        // The load-more is only failed when one was in progress, that is when mNeedClearData is
        // false. After a failed first or sort request, the flag stays true, so the next success
        // still replaces the list.
        mViewModel.errorLiveData.observe(this) {
            showLongToast(it)
            if (mNeedClearData.not()) {
                smartRefreshLayout.finishLoadMore(false)
            }
        }
    }
}
