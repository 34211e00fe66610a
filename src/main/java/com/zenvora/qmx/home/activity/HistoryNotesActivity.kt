/*
 * Shows the notes for the one item identified by id_2, loaded 20 to a page with load-more only,
 * because pull-to-refresh is turned off. ARouter.inject sets id_2 from the intent before any
 * request; getHistoryNotes then fetches page 1, and each load-more fetches the next page. pageNum
 * and the accumulated historyNotesInfo list are shared across calls: each page is appended, and
 * the whole list is handed to the adapter again. A page shorter than 20 items, or an empty page,
 * closes off further loading.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.HistoryNotesInfo
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.HistoryNotesAdapter

class HistoryNotesActivity : BaseActivity() {

    // Filled from the "wordLiveId" intent extra by the ARouter injector
    @JvmField
    var id_2: Int = -1

    //    分页
    private var pageNum = 1

    /**
     * Every page loaded so far, in order; the adapter is always given this whole list, not just
     * the newest page.
     */
    private val historyNotesInfo = arrayListOf<HistoryNotesInfo>()

    private var loadService: LoadService<Any>? = null

    private val historyNotesAdapter by lazy { HistoryNotesAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_notes)
        // Runs before getHistoryNotes so that the first request uses the injected id rather than
        // -1.
        ARouter.getInstance().inject(this)
        initView()
        initRv()
        getHistoryNotes()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener {
            getHistoryNotes(true)
        }
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.smart))

    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_history_notes).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_history_notes).adapter = historyNotesAdapter
    }

    /**
     *@param isLoadMore 是否是加载更多
     */
    private fun getHistoryNotes(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            // The counter advances before the request; for example, after page 1 the first
            // load-more asks for page 2.
            pageNum++
        } else {
            pageNum = 1
        }
        RetrofitManager.model.getHistoryNotes(id_2, pageNum)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onError = {
                if (isLoadMore) {
                    // Rolls the advance back so that the next load-more retries the same page; a
                    // failed page 3 leaves pageNum at 2.
                    pageNum--
                    findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore(false)
                }
            }, onNext = {
                val list = it.info.list
                loadService?.showSuccess()
                if (list.size > 0) {
                    if (isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
                    }
                    historyNotesInfo.addAll(list)
                    historyNotesAdapter.setList(historyNotesInfo)
                    // A short page means there is nothing further to load; for example, 13 items
                    // on page 2 end loading with 33 rows shown.
                    if (list.size < 20) {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    //  首次进入,显示空
                    if (!isLoadMore) {
                        loadService?.showEmpty()
                    } else {
                        //  没有更多数据了
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }
}
