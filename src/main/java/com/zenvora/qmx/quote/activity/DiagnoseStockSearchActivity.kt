/*
 * Lets the user pick a stock for diagnosis, either from a three-column grid of hot-ranked stocks
 * fetched over the network or from a list matched against the local stock database as they type.
 * The search field drives the screen: empty text shows the hot grid, and any text swaps in the
 * search list and reruns the query on every keystroke. Tapping an item in either list opens a
 * diagnosis dialog. Dismissing that dialog routes to the diagnose result page with the chosen name
 * and id.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.HotStockRank
import com.zenvora.http.bean.SearchStock
import com.zenvora.http.bean.StockRecord
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.DiagnoseSearchAdapter
import com.zenvora.qmx.quote.adapter.HotDiagnoseAdapter
import com.zenvora.qmx.quote.dialog.DiagnoseStockDialog
import com.zenvora.socket.util.CategoryUtils
import kotlinx.android.synthetic.main.activity_diagnose_search.*

class DiagnoseStockSearchActivity : BaseActivity() {
    private val hotDiagnoseAdapter by lazy { HotDiagnoseAdapter() }
    private val searchAdapter by lazy { DiagnoseSearchAdapter() }
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    private val gridLayoutManager by lazy { GridLayoutManager(this, 3) }
    // Holds the most recently opened dialog; the delayed UI change reads this field when it fires,
    // so it acts on whichever dialog is current at that moment.
    private var dialog: DiagnoseStockDialog? = null
    private val searchIcon: Drawable? by lazy {
        ContextCompat.getDrawable(this,R.drawable.ic_search_green)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnose_search)
        initView()
        loadData()
        activityFullScreen(this)
    }

    private fun initView() {
        iv_back.setOnClickListener { onBackPressed() }
        // Starts in hot mode, so the grid and its adapter are in place before the rank request
        // returns.
        checkData(true)
        et_search.addTextChangedListener(object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkData(s.toString().isEmpty())
                if (s.toString().isNotEmpty()) {
                    search()
                }
            }
        })
        iv_close.setOnClickListener {
            // Clearing the text fires onTextChanged with an empty value, which switches back to
            // the hot grid and skips the search.
            et_search.setText("")
        }

        hotDiagnoseAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val rank = obj as HotStockRank
                showDialog(rank.name, rank.code)
            }
        })
        searchAdapter.setOnItemChildClickListener { adapter, _, position ->
            val stock = adapter.getItem(position) as SearchStock
            showDialog(stock.name.orEmpty(), stock.getID())
        }

    }

    private fun showDialog(stockName: String, stockId: String) {
        dialog = DiagnoseStockDialog(this, StockRecord(stockId, stockName))
        dialog?.show()
        // After 1500 ms the dialog's UI is changed; if another dialog was opened meanwhile, the
        // newer one receives the call.
        handler.postDelayed({ dialog?.changeUi(true) }, 1500)

        // Any dismissal navigates to the result page, using the name and id captured for this
        // dialog.
        dialog?.setOnDismissListener {
            ARouter.getInstance().build("/stock/diagnose-result")
                .withString("stockName", stockName)
                .withString("stockId", stockId)
                .navigation()
        }
    }

    private fun search() {
        val keyword = et_search.text.toString()
        // Runs on the calling thread, once for each text change.
        val sqlList = StockDaoHelper.getStockByKeyword(keyword)
        val stockList = ArrayList<SearchStock>()
        for (i in sqlList.indices) {
            val searchStock = SearchStock()
            searchStock.type = "STOCK"
            // Each stored stock id is split into market and code, so every SearchStock carries
            // them separately.
            searchStock.market = CategoryUtils.extractMarket(sqlList[i].stockid)
            searchStock.code = CategoryUtils.extractStockId(sqlList[i].stockid)
            searchStock.name = sqlList[i].stockname
            stockList.add(searchStock)
        }
        searchAdapter.setList(stockList)
    }

    private fun checkData(showHotData: Boolean) {
        rcv_view.run {
            // Hot mode pairs the 3-column grid with the hot adapter, and search mode pairs the
            // linear layout with the search adapter, so each adapter always shows in its own
            // layout.
            layoutManager = if (showHotData) gridLayoutManager else linearLayoutManager
            adapter = if (showHotData) hotDiagnoseAdapter else searchAdapter
        }
        // The search icon shows only while the field is empty; in search mode the left drawable is
        // cleared and the close button is shown.
        val iconResId = if (showHotData) searchIcon else null
        et_search.setCompoundDrawablesWithIntrinsicBounds(iconResId, null, null, null)
        tv_hot_title.showElseGone { showHotData }
        iv_close.goneElseShow { showHotData }
    }

    private fun loadData() {
        // Requests 9 hot ranks and drops the result on ON_DESTROY; each rank's name is replaced by
        // the local database name for its code before the list is shown.
        RetrofitManager.model.getHotRank(9)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                it.info.forEach { rank -> rank.name = StockDaoHelper.getStockNameById(rank.code) }
                hotDiagnoseAdapter.setList(it.info)
            })

    }


}
