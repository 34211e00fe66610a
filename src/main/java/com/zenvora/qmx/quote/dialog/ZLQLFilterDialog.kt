/*
 * Shows a bottom-anchored dialog whose container holds ZLQLFilterView rows, and turns the rows the
 * user filled in into a string map for a confirm listener. isStock picks the title and shows two
 * extra rows. Only in stock mode are the submitted rows also kept in filters and passed to
 * QuoteDataProvider. Saved filters are put back into the rows by matching each row's view tag.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.replace
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.http.bean.ZLQLFilterInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.ZLQLFilterView

class ZLQLFilterDialog(context: Context, private val isStock: Boolean = false) :
    BaseDialog(context) {

    /**
     * Rebuilt on each submit, with two entries per filled row. A later row with the same key
     * overwrites an earlier one. The same instance goes to the listener every time, so its
     * contents are cleared on the next submit.
     */
    private val hashMap by lazy { ArrayMap<String, String>() }

    /**
     * Filters from the last stock-mode submit or from showLastFilter. onCreate restores the rows
     * from this list.
     */
    private val filters by lazy { arrayListOf<ZLQLFilterInfo>() }

    override fun getLayoutId(): Int {
        return R.layout.dialog_zlql_filter
    }

    override fun setWindowParams() {
        window?.apply {
            val lp: WindowManager.LayoutParams = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            lp.windowAnimations = R.style.bottom_in_out
            attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tvType = findViewById<TextView>(R.id.tv_filter_type)
        val filterName = if (isStock) R.string.filter_stock else R.string.filter_bk
        tvType.text = context.getString(filterName)
        val btnConfirm = findViewById<ShapeButton>(R.id.btn_confirm)
        val btnClean = findViewById<ShapeButton>(R.id.btn_clean)
        val hsFilter = findViewById<ZLQLFilterView>(R.id.filter_hs)
        // The hs and ltsz rows are shown only for stocks.
        hsFilter.showElseGone { isStock }
        val ltszFilter = findViewById<ZLQLFilterView>(R.id.filter_ltsz)
        ltszFilter.showElseGone { isStock }
        val closeIcon = findViewById<ImageView>(R.id.iv_close)

        btnConfirm.setOnClickListener {
            submit()
        }

        btnClean.setOnClickListener {
            clean()
        }

        closeIcon.setOnClickListener {
            dismiss()
        }

        // Applies anything showLastFilter stored before the dialog was created.
        setStockFilters(filters)

    }

    /**
     * 用于页面恢复的时候展示配置好的筛选信息
     */
    fun showLastFilter(lastFilters: ArrayList<ZLQLFilterInfo>?) {
        // A null argument keeps the current rows and list unchanged.
        if (lastFilters == null) return
        filters.replace(lastFilters)
        setStockFilters(lastFilters)
    }

    private fun setStockFilters(lastFilters: ArrayList<ZLQLFilterInfo>) {
        // The lookup is nullable, so when the container is not found, only the list is updated.
        findViewById<LinearLayout?>(R.id.ll_filter_continer)?.forEach {
            if (it is ZLQLFilterView) {
                //还原之前查询的筛选配置
                //清空界面展示的信息和参数信息
                it.cleanBox()
                //根据tag和本地存储的查询参数来展示对应的筛选信息
                val myFilters = lastFilters.filter {
                    // A row gets only the entries whose tag equals its own view tag as a string.
                    it0 -> it.tag.toString() == it0.tag
                }
                myFilters.forEach { f -> it.setFilterInfo(f) }
            }
        }
    }

    /**
     * 依次遍历所有子 View
     */
    private inline fun LinearLayout.forEach(result: (View) -> Unit) {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            result(child)
        }
    }

    private fun clean() {
        filters.clear()
        // Clears the UI and the provider's list but does not call the listener or dismiss the
        // dialog.
        if (isStock) QuoteDataProvider.stockFilters.clear()
        findViewById<LinearLayout>(R.id.ll_filter_continer).forEach {
            if (it is ZLQLFilterView) {
                it.cleanBox()
            }
        }
    }

    private fun submit() {
        hashMap.clear()
        filters.clear()
        findViewById<LinearLayout>(R.id.ll_filter_continer).forEach {
            if (it is ZLQLFilterView) {
                val info = it.getFilterInfo()
                if (info != null) {
                    // Because forEach is inline, this return leaves submit itself. The listener is
                    // not called, the dialog stays open, and filters and hashMap keep only the
                    // rows read so far.
                    if (info.filterValue.isEmpty()) {
                        showLongToast("您尚未填写筛选项的数值")
                        return
                    }
                    // Stamps the row's tag so setStockFilters can match it later.
                    if (isStock){
                        info.tag = it.tag.toString()
                        filters.add(info)
                    }
                    hashMap[info.operateKey] = info.operateValue
                    hashMap[info.filterKey] = info.filterValue
                }
            }
        }
        if (isStock){
            QuoteDataProvider.setStockFilters(filters)
        }
        listener(hashMap)
        dismiss()
    }

    /**
     * No-op until setOnConfirmListener is called.
     */
    private var listener: (ArrayMap<String, String>) -> Unit = {}

    fun setOnConfirmListener(listener: (ArrayMap<String, String>) -> Unit) {
        this.listener = listener
    }

}
