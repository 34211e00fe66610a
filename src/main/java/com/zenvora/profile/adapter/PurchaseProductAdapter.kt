/*
 * Renders purchased products as rows: the product name, a risk-level label whose value is colored
 * with ColorService.profitColor, and the service period formatted from effectiveDay.
 */
package com.zenvora.profile.adapter

import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.DataManager
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Product
import com.zenvora.profile.R
import kotlinx.android.synthetic.main.item_purchase_product_view.view.*

/**
 * 已购产品adapter
 */
class PurchaseProductAdapter:  BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_purchase_product_view){

    override fun convert(holder: BaseViewHolder, item: Product) {
        holder.itemView.apply {
            tv_product.text = item.productName
            // A null riskLevel is passed as an empty string, so DataManager.getRiskLevel always
            // gets a non-null key.
            val riskLevelTxt = DataManager.getRiskLevel(item.riskLevel.orEmpty())
            // Only the risk text after the label and colon takes the color, because
            // setForegroundColor styles the most recently appended piece.
            tv_risk_level.text = SpannableStringUtils.Builder().append(context.getString(R.string.risk_level))
                .append("：")
                .append(riskLevelTxt).setForegroundColor(ColorService.profitColor)
                .create()

            tv_service_time.text = String.format(context.getString(R.string.service_date), item.effectiveDay)
        }
    }
}
