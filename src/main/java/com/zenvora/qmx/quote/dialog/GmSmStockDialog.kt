/*
 * Shows a bottom sheet listing positions for one GmSmStockData. onCreate sets the close icon, the
 * stock name and the RecyclerView, then loadData fetches and fills the list. refreshData swaps in
 * new data and repeats the fetch against the same adapter. The mutable data field is loadData's
 * only input, so it must hold the wanted stock before each load.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseDialog
import com.zenvora.common.createNoMoreDataView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.GmSmStockData
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GmsmStockAdapter
import unnamed.createVerticalDividerItemDecoration

class GmSmStockDialog(
    context: Context,
    var data: GmSmStockData
) : BaseDialog(context) {
    /**
     * Created lazily when onCreate binds it to the RecyclerView, and kept for the dialog's life,
     * so every refresh reuses one list and one footer.
     */
    private val mAdapter by lazy { GmsmStockAdapter() }
    override fun getLayoutId(): Int = R.layout.dialog_gmsm_stock_view
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener {
                dismiss()
            }
        findViewById<TextView>(R.id.tv_stock_name).text = data.stockName
        findViewById<RecyclerView>(R.id.rcv_view)
            .apply {
                layoutManager = LinearLayoutManager(this.context)
                adapter = mAdapter
                addItemDecoration(
                    createVerticalDividerItemDecoration(
                        this.context,
                        ColorDrawable(ContextCompat.getColor(context, R.color.ds_split))
                    )
                )
            }
        loadData()
    }

    /**
     * Needs the dialog's views, so call it only after onCreate has run; the old rows stay visible
     * until the new response arrives.
     */
    fun refreshData(data: GmSmStockData) {
        this.data = data
        findViewById<TextView>(R.id.tv_stock_name).text = data.stockName
        loadData()
    }

    private fun loadData() {
        (if (data.isPublic) {
            RetrofitManager.model.getGMSmPosition(
                data.name,
                data.stockName,
                false, 0, 100
            )
        } else {
            RetrofitManager.model.getSmPosition(
                data.name,
                data.stockName,
                false, 0, 100
            )
        })
            .filterApiError()
            .subscribeBy {
                mAdapter.setList(it.info.list)
                // The footer is added only on the first successful load, so repeated refreshes
                // never stack more than one no-more-data view.
                if (mAdapter.footerLayoutCount < 1) {
                    mAdapter.addFooterView(
                        createNoMoreDataView(
                            context, findViewById<RecyclerView>(R.id.rcv_view)
                        )
                    )
                }
            }
    }

    override fun setWindowParams() {
        window?.let {
            // Assigning the attributes back, rather than only editing them, makes the window apply
            // the full-width, content-height, bottom-anchored layout with the bottom_in_out
            // animation.
            it.attributes = it.attributes.also { lp ->
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.windowAnimations = R.style.bottom_in_out
                lp.gravity = Gravity.BOTTOM
            }
        }
    }
}
