/*
 * Shows a bottom dialog with two tabs, industry and concept, each backed by its own three-column
 * sector grid and adapter. Choosing a tab runs loadData, which requests that tab's sectors for the
 * type and month range in checkBk, puts a summary entry first and fills the matching adapter. Taps
 * in either grid only record selectBk. Confirm hands the current tab's list slice and that
 * selection to the callback from setOnItemClickListener, then dismisses. The dataAllLoaded flag is
 * shared by the tab listener and confirm, and it stops refetching once both adapters hold items.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeButton
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TabEntity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.JGDYBkBean
import com.zenvora.http.bean.JGDYSelectInfo
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.ZLTJDataHelper
import com.zenvora.qmx.quote.adapter.JGDYAllBkAdapter

/**
 * checkBk is mutable state: the tab listener rewrites its isIndustry flag and reload replaces it
 * entirely.
 */
class JGDYAllBkDialog(context: Context, var checkBk: JGDYSelectInfo) : BaseDialog(context) {
    private val subTabEntities: ArrayList<CustomTabEntity> by lazy {
        ArrayList()
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_zltj_bks_view
    }

    private val mIndustryAdapter: JGDYAllBkAdapter by lazy {
        JGDYAllBkAdapter()
    }

    private val mAdapter: JGDYAllBkAdapter by lazy {
        JGDYAllBkAdapter()
    }
    /**
     * Both grids write this one field, so it holds whichever item was tapped last, from either
     * tab.
     */
    private var selectBk: JGDYBkBean? = null

    /**
     * A no-op default lets confirm run before any callback is registered.
     */
    private var listener: (isIndustry: Boolean, data: MutableList<JGDYBkBean>, selectData: JGDYBkBean?) -> Unit =
        { _, _, _ -> }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTab()
        findViewById<RecyclerView>(R.id.rcv_view_bk).apply {
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.rcv_view_industry).apply {
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            adapter = mIndustryAdapter
        }

        // Taps in either grid only store the item; nothing is reported until confirm.
        mAdapter.setOnItemClickListener {
            selectBk = it
        }

        mIndustryAdapter.setOnItemClickListener {
            selectBk = it
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<ShapeButton>(R.id.btn_confirm).setOnClickListener {
            // Skip the leading "all" entry and pass at most the next 20 items
            if (findViewById<CommonTabLayout>(R.id.tab).currentTab == 0) {
                // If the adapter holds the summary plus 29 sectors, subList(1, 21) passes 20
                // sectors. With only the summary it passes subList(1, 1), and with an empty list
                // subList(0, 0), so both are empty.
                listener.invoke(true, mIndustryAdapter.data.let { it.subList(minOf(1, it.size), minOf(21, it.size)) }, selectBk)
            } else {
                listener.invoke(false, mAdapter.data.let { it.subList(minOf(1, it.size), minOf(21, it.size)) }, selectBk)
            }
            // Clearing the flag makes tab switches after the dialog reopens fetch fresh data
            // again.
            dataAllLoaded = false
            dismiss()
        }
        loadData()
    }

    fun setOnItemClickListener(listener: (isIndustry: Boolean, data: MutableList<JGDYBkBean>, selectData: JGDYBkBean?) -> Unit) {
        this.listener = listener
    }

    /**
     * Only the tab matching the new isIndustry is refetched here; the other adapter keeps its
     * earlier items.
     */
    fun reload(checkBk: JGDYSelectInfo) {
        this.checkBk = checkBk
        // Tab 0 is the industry list and tab 1 the concept list, matching the order set in
        // initTab.
        findViewById<CommonTabLayout>(R.id.tab).currentTab = if (!checkBk.isIndustry) 1 else 0
        loadData()
    }

    /**
     * This becomes true once both adapters are non-empty, as computed at the end of onTabSelect.
     */
    private var dataAllLoaded = false

    private fun initTab() {
        subTabEntities.clear()
        subTabEntities.add(TabEntity("按行业"))
        subTabEntities.add(TabEntity("按概念"))
        findViewById<CommonTabLayout>(R.id.tab).setTabData(subTabEntities)
        findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            /**
             * @param position 被选中的position。
             */
            override fun onTabSelect(position: Int) {
                // Switches fetch until both lists hold items; then they just show the list
                // already loaded for that tab.
                if (!dataAllLoaded) {
                    // Only the fetch path updates isIndustry; once both lists are loaded,
                    // switching tabs changes visibility but leaves checkBk untouched.
                    checkBk.isIndustry = position == 0
                    loadData()
                } else {
                    findViewById<RecyclerView>(R.id.rcv_view_industry).showElseGone { findViewById<CommonTabLayout>(R.id.tab).currentTab == 0 }
                    findViewById<RecyclerView>(R.id.rcv_view_bk).showElseGone { findViewById<CommonTabLayout>(R.id.tab).currentTab != 0 }
                }
                // This is evaluated as soon as loadData has issued its request, so it sees the
                // adapters as they were before that response is applied.
                dataAllLoaded = mIndustryAdapter.data.isNotEmpty() && mAdapter.data.isNotEmpty()
            }

            /**
             * @param position 被选中的position。
             */
            override fun onTabReselect(position: Int) {

            }
        })
        // The initial tab follows checkBk.isIndustry, using the same mapping as reload.
        findViewById<CommonTabLayout>(R.id.tab).currentTab = if (!checkBk.isIndustry) 1 else 0
    }

    private fun loadData() {
        // The category argument is "2" for industry and "3" otherwise. pageSize 1000 asks for the
        // whole list in one page, and the subscription is bound to this dialog until ON_DESTROY.
        RetrofitManager.model.getJGDYBkInfo(if (checkBk.isIndustry) "2" else "3", checkBk.type, checkBk.startTime.time2YearMonth(), checkBk.endTime.time2YearMonth(), pageSize = 1000).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy { resp ->
            val data = resp.info.list
            data.forEach {
                // The entry whose code equals the previously chosen sector starts checked.
                it.isCheck = checkBk.selectBk?.code == it.code
            }
            // The summary entry has an empty code and carries the response total. It starts
            // checked when the previous selection's code is null or empty.
            val all = JGDYBkBean("", "全部", 0.0f, resp.info.total)
            all.isCheck = checkBk.selectBk?.code.isNullOrEmpty()
            data.add(0, all)
            // 判断行业板块
            findViewById<RecyclerView>(R.id.rcv_view_industry).showElseGone { checkBk.isIndustry }
            findViewById<RecyclerView>(R.id.rcv_view_bk).showElseGone { !checkBk.isIndustry }
            // The response goes to whichever adapter matches isIndustry at the moment it arrives.
            if (checkBk.isIndustry) {
                mIndustryAdapter.setList(data)
            } else {
                mAdapter.setList(data)
            }
        }
    }

    override fun setWindowParams() {
        window?.let { window ->
            val lp = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            window.attributes = lp
        }
    }

}
