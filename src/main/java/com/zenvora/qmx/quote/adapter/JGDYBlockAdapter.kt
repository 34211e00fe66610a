/*
 * Shows JGDYBkBean items as tiles colored by net main inflow, with at most one tile highlighted as
 * selected. A full bind sets the bottom gap, text and color, records a checked position and
 * installs a click handler. The handler marks the tapped item, reports it, unchecks the previous
 * tile and requests payload rebinds, which only recolor. A lastClickPosition of -1 means nothing
 * is selected, which is the state cleanAllSelectBk restores.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.http.bean.JGDYBkBean
import com.zenvora.qmx.quote.R

class JGDYBlockAdapter : BaseQuickAdapter<JGDYBkBean, BaseViewHolder>(R.layout.item_zltj_block_view) {

	companion object {
		const val PAYLOAD_BK = 100
	}

	private val selectColor: Int by lazy { getColors(context, R.color.blue) }
	private val gray: Int by lazy { getColors(context, R.color.ds_fourth_level_text) }
	private val margin = 1.getDp().toInt()
	private var listener: (JGDYBkBean) -> Unit = { }

	private var lastClickPosition = -1

	override fun convert(holder: BaseViewHolder, item: JGDYBkBean) {
		val params =
			holder.itemView.findViewById<LinearLayout>(R.id.ll_content).layoutParams as GridLayoutManager.LayoutParams
		// Positions where index % 4 == 3 (3, 7, 11 and so on) drop the bottom gap; every other
		// tile keeps a 1 dp gap.
		params.bottomMargin = if (holder.bindingAdapterPosition % 4 == 3) 0 else margin
		holder.itemView.findViewById<LinearLayout>(R.id.ll_content).layoutParams = params
		holder.itemView.run {
			findViewById<TextView>(R.id.tv_name).text = item.name
			findViewById<TextView>(R.id.tv_count).text = "(" + item.stockNum + ")"
			isCheck(findViewById(R.id.ll_content), item)
			if (item.isCheck) {
				lastClickPosition = holder.bindingAdapterPosition
			}
			findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
				val bindingAdapterPosition = holder.bindingAdapterPosition
				if (bindingAdapterPosition == lastClickPosition) return@setOnClickListener
				item.isCheck = true
				listener(item)
				// At -1 there is no previous tile to uncheck or refresh.
				if (lastClickPosition != -1) {
					getItem(lastClickPosition).isCheck = false
					notifyItemChanged(lastClickPosition, PAYLOAD_BK)
				}
				notifyItemChanged(bindingAdapterPosition, PAYLOAD_BK)
				lastClickPosition = bindingAdapterPosition
			}
		}
	}

	/**
	 * Recolors once for each queued payload; the payload value is not read.
	 */
	override fun convert(holder: BaseViewHolder, item: JGDYBkBean, payloads: List<Any>) {
		for (payload in payloads) {
			holder.itemView.run {
				isCheck(findViewById(R.id.ll_content), item)
			}
		}
	}

	private fun isCheck(view: LinearLayout, item: JGDYBkBean) {
		// A null inflow shows gray, a present one gets ColorService's profit or loss color, and
		// selection overrides both with selectColor.
		val color0 = if (item.netMainInflow == null) {
			gray
		} else {
			ColorService.getProfitOrLossColor(item.netMainInflow ?: 0f)
		}
		val color = if (item.isCheck) selectColor else color0

		view.findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(color)
	}

	/**
	 * Unchecks every item, clears the tracked selection and rebinds all rows in full.
	 */
	fun cleanAllSelectBk() {
		data.forEach {
			it.isCheck = false
		}
		lastClickPosition = -1
		notifyDataSetChanged()
	}

	fun setOnItemClickListener(listener: (JGDYBkBean) -> Unit) {
		this.listener = listener
	}
}
