/*
 * Keeps at most one IndicatorDialog per helper instance. The first call constructs it with that
 * call's context, and later calls only refresh it through setData. Each call sets the dismiss
 * callback again, so the latest listener wins. The callback turns the chosen item's toolKey into a
 * TabType before passing it on.
 */
package com.zenvora.chart.fragment

import android.content.Context
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.model.TabType
import com.zenvora.chart.widget.IndicatorDialog

class ShowIndicatorDialogHelper {

    private var indicatorDialog: IndicatorDialog? = null

    fun showIndicatorDialog(
        context: Context, isPrimary: Boolean, currentTab: TabType,
        onDismissListener: (TabType) -> Unit
    ) {
        if (indicatorDialog == null) {
            indicatorDialog = IndicatorDialog(context, isPrimary, currentTab)
        } else {
            indicatorDialog?.setData(isPrimary, currentTab)
        }
        indicatorDialog?.onDismissListener {
            val tabTypeByToolKey = QuoteDataProvider.getTabTypeByToolKey(it.toolKey)
            onDismissListener.invoke(tabTypeByToolKey)
        }
        indicatorDialog?.show()
    }

}
