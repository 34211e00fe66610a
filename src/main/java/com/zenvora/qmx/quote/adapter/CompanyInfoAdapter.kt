/*
 * Shows company information as sections. Header rows use item_company_header_view and are filled
 * by convertHeader; data rows use item_company_info_view, registered in init, and are filled by
 * convert. Both read the section's obj, which must be a CompanyInfo for data rows and a
 * CompanyInfoHeader for a header to be filled.
 */
package com.zenvora.qmx.quote.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.http.bean.CompanyInfo
import com.zenvora.http.bean.CompanyInfoHeader
import com.zenvora.http.bean.CompanySection
import com.zenvora.qmx.quote.R

class CompanyInfoAdapter :
    BaseSectionQuickAdapter<CompanySection, BaseViewHolder>(R.layout.item_company_header_view, null) {
    init {
        setNormalLayout(R.layout.item_company_info_view)
    }

    override fun convert(holder: BaseViewHolder, item: CompanySection) {
        (item.obj as CompanyInfo).let {
            holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = it.name
            holder.itemView.findViewById<TextView>(R.id.tv_value)?.run {
                // Null or empty values show "--"; info values align to the start and all others to
                // the end.
                text = if (it.value.isNullOrEmpty()) "--" else it.value
                gravity = if (it.isInfo) {
                    Gravity.START
                } else {
                    Gravity.END
                }
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: CompanySection) {
        item.obj.let {
            // A header whose obj is not a CompanyInfoHeader is left untouched.
            if (it is CompanyInfoHeader) {
                helper.itemView.findViewById<TextView>(R.id.tv_title)?.text = it.title
                // The divider is shown when showSplite is true and gone otherwise.
                helper.itemView.findViewById<View>(R.id.line)?.run { showElseGone { it.showSplite } }
            }

        }
    }
}
