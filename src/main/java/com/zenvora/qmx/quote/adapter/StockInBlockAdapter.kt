/*
 * Binds a two-level list where header rows show a title from a BlockInfoHeader and normal rows
 * show one BlockDataWithStock: its name, up-limit count, change figures over several spans, and
 * main-fund net inflow. The constructor supplies the header layout and init registers the normal
 * row layout, so each row type inflates its own views. A full bind fills every field and wires
 * navigation, while the payload overload only rewrites tv_block_zdf from the block's live quote.
 * Clicking tv_block_stock routes through ARouter to "/stock/block_stock" with the block's name and
 * code as extras.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.BlockDataWithStock
import com.zenvora.http.bean.BlockInfoHeader
import com.zenvora.http.bean.BlockSection
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setZDF

class StockInBlockAdapter  :
    BaseSectionQuickAdapter<BlockSection, BaseViewHolder>(
        R.layout.item_stock_in_block_headview,
        null
    ) {

    init {
        setNormalLayout(R.layout.item_stock_in_block_view)
    }

    companion object{
        /**
         * Payload constant for partial refreshes; the payload overload below does not check which
         * payload arrived, so any payload triggers the same quote-only update.
         */
        const val PAYLOAD_BLOCK = 1
    }

    override fun convert(holder: BaseViewHolder, item: BlockSection) {
        val itemView = holder.itemView
        // A null obj leaves the row unbound, while a non-null obj of another type makes this cast
        // throw ClassCastException.
        val blockStock = item.obj as BlockDataWithStock?
        blockStock ?: return
        itemView.findViewById<TextView?>(R.id.tv_block_name)?.text = blockStock.name
        itemView.findViewById<TextView?>(R.id.tv_block_zt)?.text = "涨停${blockStock.upLimitCount}"
        // The predicate is true exactly when upLimitCount is 0, so a block with no up-limit stocks
        // does not show a zero-count label.
        itemView.findViewById<TextView?>(R.id.tv_block_zt)?.goneElseShow { blockStock.upLimitCount == 0 }
        itemView.findViewById<TextView?>(R.id.tv_block_zdf)?.setZDF(blockStock.chgPct)
        itemView.findViewById<TextView?>(R.id.tv_zf_5)?.setZDF(blockStock.chgPct5)
        itemView.findViewById<TextView?>(R.id.tv_zf_10)?.setZDF(blockStock.chgPct10)
        itemView.findViewById<TextView?>(R.id.tv_zf_20)?.setZDF(blockStock.chgPct20)
        // A null inflow leaves the text null, and the color below falls back to 0f.
        itemView.findViewById<TextView?>(R.id.tv_main_fund)?.text = blockStock.netMainInflow?.unitTool()
        itemView.findViewById<TextView?>(R.id.tv_main_fund)?.setTextColor(
            ColorService.getProfitOrLossColor(blockStock.netMainInflow ?: 0f))

        // The listener is replaced on every bind, so a recycled view navigates with the block it
        // currently shows.
        itemView.findViewById<TextView?>(R.id.tv_block_stock)?.setOnClickListener {
            ARouter.getInstance()
                .build("/stock/block_stock")
                .withString("stockName", blockStock.name)
                .withString("stockId", blockStock.code)
                .navigation()
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: BlockSection) {
        val itemView = helper.itemView
        // The type check guards the cast; for any other obj the title keeps whatever a recycled
        // view last displayed.
        if(item.obj is BlockInfoHeader){
            val header = item.obj as BlockInfoHeader?
            header?.let {
                itemView.findViewById<TextView?>(R.id.tv_title)?.text = it.title
            }
        }
    }

    override  fun convert(
        holder: BaseViewHolder,
        item: BlockSection,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        holder.itemView.run {
            val blockStock = item.obj as BlockDataWithStock?
            blockStock?.quote?.let {
                findViewById<TextView?>(R.id.tv_block_zdf)?.setZDF(it)
            }
        }
    }
}
