/*
 * Binds a search result to one row. The name view shows the last non-null of several name fields,
 * and the code view shows the id from CategoryUtils or is hidden when there is no code.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.SearchInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.CategoryUtils
import kotlinx.android.synthetic.main.adapter_search_text.view.*

class SearchAdapter : BaseQuickAdapter<SearchInfo, BaseViewHolder>(R.layout.adapter_search_text) {
    override fun convert(holder: BaseViewHolder, item: SearchInfo) {
        holder.itemView.apply {
            // Cleared first so a recycled row shows no stale name when all four fields are null.
            tv_name.text = ""
            // Later checks overwrite earlier ones, so salesName wins over name, name over
            // companyName, and companyName over executivesName.
            if (item.executivesName != null) {
                tv_name.text = item.executivesName
            }

            if (item.companyName != null) {
                tv_name.text = item.companyName
            }

            if (item.name != null) {
                tv_name.text = item.name
            }

            if (item.salesName != null) {
                tv_name.text = item.salesName
            }

            if (item.code != null) {
                tv_code.show()
                tv_code.text = CategoryUtils.extractStockId(item.code)
            }else{
                tv_code.gone()
            }
        }
    }
}
