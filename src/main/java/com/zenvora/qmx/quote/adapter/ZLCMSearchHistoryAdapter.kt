/*
 * Lists a user's stock history records and adds signal data supplied separately through
 * setSignalData, which fills a code-keyed map and rebinds every row. Each bind shows the stock id
 * and name, looks the stock up in that map, and shows the zone type and the latest entry or exit
 * signal, or "--" when no data exists. Tapping a row goes through a diagnose-stock dialog before
 * it opens the quote detail.
 */
package com.zenvora.qmx.quote.adapter

import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.time2Str
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.ColorService
import com.zenvora.http.bean.CapitalInfoTotal
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.HistoryStockRecord
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_zlcm_search_history_view.view.*

class ZLCMSearchHistoryAdapter: BaseQuickAdapter<HistoryStockRecord, BaseViewHolder>(R.layout.item_zlcm_search_history_view) {
    // Maps a CapitalInfoTotal code to its data; lookups use the record's stockId, so both must use
    // the same id format.
    private val hashMap:HashMap<String,CapitalInfoTotal> by lazy { HashMap() }
    override fun convert(holder: BaseViewHolder, item: HistoryStockRecord) {
        with(holder.itemView){
            val stockId = item.data.stockId ?: ""
            // When the record has no name, the name is read from the local stock database.
            val stockNameById = if (item.data.stockName.isNullOrEmpty()) {
                StockDaoHelper.getStockNameById(stockId)
            } else {
                item.data.stockName
            }
            // Ids containing a dot lose their first three characters, for example "AB.123456"
            // becomes "123456". A dotted id shorter than three characters would throw.
            tv_stock_id.text = if (stockId.contains(".")) stockId.subSequence(3, stockId.length) else stockId
            tv_stock_name.text = stockNameById
            holder.itemView.setOnClickListener {
                // The dialog receives the navigation as a callback, so the quote detail opens only
                // through the dialog's flow.
                ToolsPermissionHelper.showDiagnoseStockDialog("ZLCM",
                    Category(item.data.stockId).apply { stockName = stockNameById }
                ) { this.gotoQuoteDetail(item.data.stockId, stockNameById,0,"ZLCM") }
            }

            // Rows without matching signal data fall to the else branch, which resets every styled
            // view for recycled rows.
            val capitalInfoTotal = hashMap[item.data.stockId]
            if (capitalInfoTotal != null){
                tv_type.text = if(capitalInfoTotal.zlcmType.isNullOrEmpty()){"--"}else{capitalInfoTotal.zlcmType}
                // The zone type picks its color; unknown or null types use the neutral color.
                val color = when(capitalInfoTotal.zlcmType){
                    "机会区" -> ColorService.profitColor
                    "混沌区" -> getColors(context,R.color.blue)
                    else -> ColorService.natureColor
                }
                tv_type.setTextColor(color)
                if (capitalInfoTotal.syktTradeSignType.isNullOrEmpty()){
                    tv_jc.text = "--"
                }else{
                    val signType = capitalInfoTotal.syktTradeSignType?:""
                    // The signal word is bold and colored by getColorBySign, followed by the last
                    // trade date in parentheses.
                    tv_jc.text = SpannableStringUtils.Builder().append(signType).setBold().setForegroundColor(getColorBySign(signType))
                        .append("(${capitalInfoTotal.syktLastTradeDate?.let { it.time2Str("yyyy-MM-dd") }})").create()
                }
            } else {
                tv_type.text = "--"
                tv_type.setTextColor(ColorService.natureColor)
                tv_jc.text = "--"
            }
        }
    }

    // "出场" maps to the loss color, "进场" maps to the profit color, and any other text gets the
    // neutral color.
    private fun getColorBySign(sign:String):Int{
        return when (sign) {
            "出场" -> ColorService.lossColor
            "进场" -> ColorService.profitColor
            else ->{
                ColorService.natureColor
            }
        }
    }

    // Replaces all previous signal data rather than merging it; if a code appears twice, the later
    // entry wins. notifyDataSetChanged then rebinds every visible row against the new map.
    fun setSignalData(info: List<CapitalInfoTotal>) {
        hashMap.clear()
        info.forEach {
            hashMap[it.code] = it
        }
        notifyDataSetChanged()
    }
}
