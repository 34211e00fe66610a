/*
 * Shows a bottom dialog for picking boards in two three-column grids, one per tab, and returns the
 * choice through a callback. onCreate builds the tabs and wires both grids, then loadData fetches
 * the current tab's list through ZLTJDataHelper and restores check states from ZLTJDataHelper.bks.
 * The tab choice is shared through ZLTJDataHelper.isIndustryBk. Item clicks keep the two selection
 * lists in step with the grids, and confirm sends the current tab's items and selection, resets
 * local state and dismisses.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeButton
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.widget.TabEntity
import com.zenvora.http.bean.ZltjBKBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.ZLTJDataHelper
import com.zenvora.qmx.quote.adapter.ZLTJAllBkAdapter

class ZLTJAllBkDialog(context: Context, private val type: Int) : BaseDialog(context) {

    private val subTabEntities: ArrayList<CustomTabEntity> by lazy { arrayListOf() }
    /**
     * Becomes true only when a tab switch finds both adapters non-empty. While it is false, every
     * switch reloads, and confirm resets it.
     */
    private var dataAllLoaded = false

    /**
     * Holds the checked items of the first-tab grid, while selectBks holds those of the second.
     * Entries are the same bean objects the adapters show.
     */
    private val selectIndustryBks: ArrayList<ZltjBKBean> by lazy { arrayListOf() }
    private val selectBks: ArrayList<ZltjBKBean> by lazy { arrayListOf() }

    private val mIndustryAdapter: ZLTJAllBkAdapter by lazy { ZLTJAllBkAdapter() }

    private val mAdapter: ZLTJAllBkAdapter by lazy { ZLTJAllBkAdapter() }

    /**
     * Defaults to a no-op, so confirm can invoke it before setOnItemClickListener is ever called.
     */
    private var listener: (allBks: List<ZltjBKBean>, selectedBks: List<ZltjBKBean>) -> Unit =
        { _: List<ZltjBKBean>, _: List<ZltjBKBean> -> }

    override fun getLayoutId(): Int {
        return R.layout.dialog_zltj_bks_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTab()

        val rcvBk = findViewById<RecyclerView>(R.id.rcv_view_bk)
        rcvBk.layoutManager =
            GridLayoutManager(rcvBk.context, 3, RecyclerView.VERTICAL, false)
        rcvBk.adapter = mAdapter

        val rcvIndustry = findViewById<RecyclerView>(R.id.rcv_view_industry)
        rcvIndustry.layoutManager =
            GridLayoutManager(rcvIndustry.context, 3, RecyclerView.VERTICAL, false)
        rcvIndustry.adapter = mIndustryAdapter
        // Reads isCheck as it stands when the click reaches here, adding checked items and
        // removing unchecked ones.
        mAdapter.setOnItemClickListener {
            if (it.isCheck) selectBks.add(it) else selectBks.remove(it)
        }

        mIndustryAdapter.setOnItemClickListener {
            if (it.isCheck) selectIndustryBks.add(it) else selectIndustryBks.remove(it)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<ShapeButton>(R.id.btn_confirm).setOnClickListener {
            // Tab 0 pairs with selectIndustryBks and mIndustryAdapter, and any other tab pairs
            // with selectBks and mAdapter, the same pairing loadData uses.
            val selectData = if (findViewById<CommonTabLayout>(R.id.tab).currentTab == 0)
                selectIndustryBks
            else
                selectBks
            val mAdapterData = if (findViewById<CommonTabLayout>(R.id.tab).currentTab == 0)
                this.mIndustryAdapter
            else
                this.mAdapter
            listener.invoke(mAdapterData.data.toList(), selectData)
            selectIndustryBks.clear()
            selectBks.clear()
            // Forces the next tab switch to reload instead of only toggling which grid is visible.
            dataAllLoaded = false
            dismiss()
        }

        loadData()
    }

    fun setOnItemClickListener(listener: (allBks: List<ZltjBKBean>, selectedBks: List<ZltjBKBean>) -> Unit) {
        this.listener = listener
    }

    /**
     * Uses findViewById, so the dialog's views must already exist, which means onCreate must have
     * run before this is called.
     */
    fun resetTabPosition() {
        findViewById<CommonTabLayout>(R.id.tab).currentTab = if (ZLTJDataHelper.isIndustryBk) 0 else 1
        loadData()
    }

    private fun initTab() {
        subTabEntities.clear()
        subTabEntities.add(TabEntity("按行业"))
        subTabEntities.add(TabEntity("按概念"))
        findViewById<CommonTabLayout>(R.id.tab).setTabData(subTabEntities)
        findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Writes the shared flag and clears the helper's board data before any reload, so
                // loadData reads the new state.
                ZLTJDataHelper.isIndustryBk = position == 0
                ZLTJDataHelper.cleanBkData()
                if (!dataAllLoaded) {
                    loadData()
                } else {
                    findViewById<RecyclerView>(R.id.rcv_view_industry).showElseGone { findViewById<CommonTabLayout>(R.id.tab).currentTab == 0 }
                    findViewById<RecyclerView>(R.id.rcv_view_bk).showElseGone { findViewById<CommonTabLayout>(R.id.tab).currentTab != 0 }
                }
                // Once both grids hold items, later switches only toggle which grid is visible
                // instead of reloading.
                dataAllLoaded = mIndustryAdapter.data.isNotEmpty() && mAdapter.data.isNotEmpty()
            }

            override fun onTabReselect(position: Int) {
            }
        })
        findViewById<CommonTabLayout>(R.id.tab).currentTab = if (ZLTJDataHelper.isIndustryBk) 0 else 1
    }


    private fun loadData() {
        // Read before the fetch starts, so the first-item rule depends on whether the helper held
        // boards at call time.
        val select = ZLTJDataHelper.bks.isEmpty()
        ZLTJDataHelper.loadBkData(type, { bks ->
            val selectData = if (findViewById<CommonTabLayout>(R.id.tab).currentTab == 0)
                selectIndustryBks
            else
                selectBks
            // Rebuilt on every load from the stored check states alone.
            selectData.clear()
            // The first item is also checked when nothing was selected yet; the rest keep their stored check state
            bks.forEachIndexed { index, bkBean ->
                val storedCheck = ZLTJDataHelper.bks[bkBean.code]?.isCheck ?: false
                // Membership in selectData follows the stored state; the first item checked only
                // because nothing was selected stays out, as an empty selection means all boards.
                bkBean.isCheck = if (index == 0) select || storedCheck else storedCheck
                if (storedCheck) selectData.add(bkBean)
            }
            findViewById<RecyclerView>(R.id.rcv_view_industry).showElseGone { findViewById<CommonTabLayout>(R.id.tab).currentTab == 0 }
            findViewById<RecyclerView>(R.id.rcv_view_bk).showElseGone { findViewById<CommonTabLayout>(R.id.tab).currentTab != 0 }
            // Only the current tab's adapter is replaced, and the other keeps what it last showed,
            // which the dataAllLoaded shortcut relies on.
            if (findViewById<CommonTabLayout>(R.id.tab).currentTab == 0) mIndustryAdapter.setList(bks)
            else mAdapter.setList(bks)
        }, {
            // On failure the grids and selections stay as they were, and only a toast is shown.
            showLongToast("抱歉！信息查询失败，请点击重试")
        })
    }


    /**
     * Stretches the window to full width, wraps its height to its content and pins it to the
     * bottom of the screen.
     */
    override fun setWindowParams() {
        this@ZLTJAllBkDialog.window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            this@ZLTJAllBkDialog.window?.attributes = params
        }
    }
}
