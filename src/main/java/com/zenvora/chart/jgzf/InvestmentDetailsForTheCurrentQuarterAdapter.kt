/*
 * Creates one InvestmentDetailsForTheCurrentQuarterViewHolder per row whatever the viewType. The
 * data list and setData/addAllData come from NewBaseAdapter.
 */
package com.zenvora.chart.jgzf

import android.view.ViewGroup
import com.zenvora.base.NewBaseAdapter
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData

class InvestmentDetailsForTheCurrentQuarterAdapter : NewBaseAdapter<VnsPrivInstsInvestsNewestData, InvestmentDetailsForTheCurrentQuarterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvestmentDetailsForTheCurrentQuarterViewHolder {
        return InvestmentDetailsForTheCurrentQuarterViewHolder(parent)
    }
}
