/*
 * Shows the organisations named in one survey record as a single, non-paged list with
 * pull-to-refresh. onCreate injects stockId and eventId from the intent, initView sets up the list
 * and refresh listener, and loadData fetches the record. The record's partyNames text is split on
 * "、" into names for SurveyOrganAdapter. A footer is appended after the first response that
 * reaches onNext.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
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
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SurveyOrganAdapter
import unnamed.createVerticalDividerItemDecoration

class SurveyOrganizationsActivity : BaseActivity() {

    @JvmField
    var stockId = ""

    @JvmField
    var eventId = ""


    private var loadService: LoadService<*>? = null

    private val mAdapter by lazy { SurveyOrganAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_organ)
        // Must come before loadData, which sends stockId and eventId.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.refresh_view))
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@SurveyOrganizationsActivity)
            adapter = mAdapter
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    this@SurveyOrganizationsActivity,
                    ColorDrawable(ContextCompat.getColor(this@SurveyOrganizationsActivity, R.color.ds_split))
                )
            )
        }
        // A refresh reloads the whole record. resetNoMoreData clears the no-more state set by a
        // previous load.
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
            findViewById<SmartRefreshLayout>(R.id.refresh_view).resetNoMoreData()
            loadData()
        }
    }

    private fun createFooterView(): View {
        return layoutInflater.inflate(R.layout.layout_f10_des, null, false)
    }

    private fun loadData() {
        // The request is bound to ON_DESTROY, so it ends together with the activity.
        RetrofitManager.model.querySurveyRecord(stockId, eventId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(onError = {
                loadService?.showError()
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            }, onNext = {
                loadService?.showSuccess()
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                val list = it.info.partyNames?.split("、")?.filter { name -> name.isNotBlank() }
                if (list.isNullOrEmpty()) {
                    // This branch is reached when partyNames is null or holds only separators and
                    // blanks. By contrast, "A、、B" gives "A", "", "B", and once the blank entry is
                    // dropped two names remain.
                    loadService?.showEmpty() //无数据
                } else {
                    mAdapter.setList(list)
                    // Every name arrives in one response, so load-more is closed right away.
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                }
                if (mAdapter.footerLayoutCount < 1) {
                    // Runs for empty and non-empty results alike. footerLayoutCount stops a
                    // refresh from adding a second footer.
                    mAdapter.addFooterView(createFooterView())
                }
            })
    }


}
