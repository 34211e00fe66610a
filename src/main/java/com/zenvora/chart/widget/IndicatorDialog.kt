/*
 * Shows a full-width bottom dialog for picking a main-chart or sub-chart indicator from an
 * IndicatorAdapter grid. onCreate wires the close button and the three-column grid, then loads
 * data. An adapter click is forwarded to the listener set by onDismissListener, and then the
 * dialog closes. setData fetches indicators for the current stock type and preselects the given
 * tab's name.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseDialog
import com.zenvora.base.TYPE_STOCK
import com.zenvora.chart.R
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.model.TabType
import com.zenvora.common.service.ToolService
import com.zenvora.http.bean.Indicators

class IndicatorDialog(
    context: Context, private val isPrimary: Boolean = false,
    private val defaultTab: TabType?
) :
    BaseDialog(context) {

    private val mAdapter = IndicatorAdapter()
    private var listener: (Indicators) -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_indicator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Taps outside do not close the dialog; only iv_close or a selection does.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rcv_view_indicator).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }
        // The caller's listener runs before dismiss.
        mAdapter.onClickListener {
            listener.invoke(it)
            dismiss()
        }
        // Runs after super.onCreate, because setData looks up views in the inflated layout.
        setData(isPrimary, defaultTab)
    }

    /**
     * The title is chosen from two fixed strings by isPrimary.
     */
    fun setData(isPrimary: Boolean, tabType: TabType?) {
        findViewById<TextView>(R.id.tv_indicator_title).text = if (isPrimary) "选择主图指标" else "选择副图指标"
        // Falls back to TYPE_STOCK when no stock is current.
        val type = QuoteDataProvider.currentStock?.stockType ?: TYPE_STOCK
        val indicatorsByPeriod = ToolService.getIndicatorsByPeriod(type, isPrimary)
        // Set before setList so the first bind highlights the tab's desc; a null tab leaves
        // nothing highlighted.
        mAdapter.defaultCheckIndicator = tabType?.desc ?: ""
        mAdapter.setList(indicatorsByPeriod)
    }



    override fun setWindowParams() {
        window?.let {
            val params = it.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.gravity = Gravity.BOTTOM
            params?.windowAnimations = R.style.bottom_in_out
            window?.attributes = params
        }
    }

    /**
     * Replaces any earlier listener; without a call, a selection only closes the dialog.
     */
    fun onDismissListener(listener: (Indicators) -> Unit) {
        this.listener = listener
    }
}
