/*
 * Shows all shortcut tools in a five-column grid grouped under headers. loadData shows the loading
 * state, fetches the shortcut groups and flattens each one through convertToShortSection into a
 * single list. In that list, group titles are entries flagged true that hold a ShortCutHeader, and
 * tools are entries flagged false. The finished list is then passed to the adapter. initView must
 * run before loadData, because loading starts by calling the LoadSir wrapper that initView
 * registers.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.AllShortCut
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.http.bean.ShortCutHeader
import com.zenvora.http.bean.ShortCutSection
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.AllShortCutsAdapter

class AllShortCutActivity: BaseActivity() {
    private var loadService: LoadService<*>? = null
    /**
     * The flattened grid content. convertToShortSection appends to it, and the adapter receives
     * this same list.
     */
    private val shortCutList by lazy {
        arrayListOf<ShortCutSection>()
    }
    /**
     * Collects each non-VIP tool added to the grid; it is cleared at the start of every successful
     * response.
     */
    private val toolDetails by lazy {
        arrayListOf<IndexToolDetail>()
    }
    private val mAdapter: AllShortCutsAdapter by lazy {
        AllShortCutsAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_short_cut)
        initView();
        loadData()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        loadService = LoadSir.getDefault().register(findViewById<FrameLayout>(R.id.fl_content))
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = GridLayoutManager(this@AllShortCutActivity, 5)
            adapter = mAdapter
        }
    }

    private fun loadData() {
        // The loading state appears before the request is sent.
        loadService?.showLoading()
        RetrofitManager.model.queryAllShortCut()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = {
                loadService?.showSuccess()
                toolDetails.clear()
                it.info.forEach{
                    // Groups are appended in the order they arrive in info, so headers and their
                    // items keep the server's order.
                    convertToShortSection(it)
                }
                mAdapter.setList(shortCutList)
            })
    }

    /**
     * Appends to the shared shortCutList and returns that same list. Example: a non-VIP group
     * named X whose first section holds three tools adds one header entry and three tool entries,
     * plus three toolDetails. A VIP group adds a header and one entry with no tool.
     */
    private fun convertToShortSection(cut: AllShortCut): ArrayList<ShortCutSection> {
        shortCutList.add(ShortCutSection(true, ShortCutHeader(cut.name)))
        if(cut.key == "VIP"){
            // VIP tools are shown by the adapter under a single placeholder item
            shortCutList.add(ShortCutSection(false, null))
            // The adapter receives all of the VIP group's sections, not only the first.
            mAdapter.setIndexTool(cut.sections)
        }else{
            // Only the first section's items are used. A null sections list or null items adds
            // nothing after the header.
            cut.sections?.first()?.items?.forEach {
                toolDetails.add(it)
                shortCutList.add(ShortCutSection(false, it))
            }
        }
        return shortCutList
    }
}
