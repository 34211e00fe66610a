/*
 * Lays out JGDYBkBean items as rounded chips in a three-column grid and moves a single highlighted
 * selection between them. A full bind sizes the chip, fills in the name and stock count, records
 * whether it is the checked item and installs a click handler. On click, the handler swaps the
 * isCheck flags, tells the registered listener, and asks for payload rebinds of the new and old
 * positions. The payload overload then only restyles those chips. Both paths share
 * lastClickPosition.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeLinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.http.bean.JGDYBkBean
import com.zenvora.qmx.quote.R

class JGDYAllBkAdapter : BaseQuickAdapter<JGDYBkBean, BaseViewHolder>(R.layout.item_zltj_all_bk_view) {
	companion object {
		const val PAYLOAD_BK = 101
	}

	/**
	 * Starts at 0, so position 0 counts as selected until a bind reaches a checked item.
	 */
	private var lastClickPosition = 0
	private val margin = 12.getDp().toInt()
	private val marginTop = 16.getDp().toInt()
	/**
	 * The three columns share the screen width left after four margins; for example, a 1080 px
	 * screen with a 36 px margin gives (1080 - 144) / 3 = 312 px.
	 */
	private val itemWidth: Int by lazy { (ScreenUtils.getScreenWidth() - margin * 4) / 3 }
	private var listener: (JGDYBkBean) -> Unit = { }
	private val redBuilder: ShapeBuilder by lazy {
		ShapeBuilder().setShapeSolidColor(ColorService.profitColor)
			.setShapeCornersRadius(18.getDp())
	}
	private val grayBuilder: ShapeBuilder by lazy {
		ShapeBuilder().setShapeSolidColor(Color.parseColor("#F5F5F5"))
			.setShapeCornersRadius(18.getDp())
	}
	private val gray: Int by lazy { Color.parseColor("#707070") }

	override fun convert(holder: BaseViewHolder, item: JGDYBkBean) {
		holder.itemView.run {
			val params =
				findViewById<ShapeLinearLayout>(R.id.ll_content).layoutParams as GridLayoutManager.LayoutParams
			params.width = itemWidth
			params.marginStart = margin
			// Only positions 0 to 2, the first grid row, get the top gap.
			params.topMargin = if (holder.bindingAdapterPosition < 3) marginTop else 0
			findViewById<ShapeLinearLayout>(R.id.ll_content).layoutParams = params
			findViewById<TextView>(R.id.tv_name).text = item.name
			findViewById<TextView>(R.id.tv_count).text = "(" + item.stockNum + ")"
			// Each full bind of a checked item brings the tracked selection back in line with the
			// data.
			if (item.isCheck) lastClickPosition = holder.bindingAdapterPosition
			isCheck(findViewById(R.id.ll_content), item.isCheck)

			findViewById<ShapeLinearLayout>(R.id.ll_content).setOnClickListener {
				val bindingAdapterPosition = holder.bindingAdapterPosition
				// Tapping the chip that is already selected does nothing, so the listener does not
				// fire twice.
				if (bindingAdapterPosition == lastClickPosition) return@setOnClickListener
				item.isCheck = true
				getItem(lastClickPosition).isCheck = false
				listener(item)
				// The PAYLOAD_BK payload sends these rebinds to the payload overload, which
				// restyles without redoing layout or the click handler.
				notifyItemChanged(bindingAdapterPosition, PAYLOAD_BK)
				notifyItemChanged(lastClickPosition, PAYLOAD_BK)
				lastClickPosition = bindingAdapterPosition
			}
		}

	}

	override fun convert(holder: BaseViewHolder, item: JGDYBkBean, payloads: List<Any>) {
		for (payload in payloads) {
			holder.itemView.run {
				isCheck(findViewById(R.id.ll_content), item.isCheck)
			}
		}
	}

	/**
	 * A selected chip gets the profit-colored background and white text; the rest get a light gray
	 * background and gray text.
	 */
	private fun isCheck(view: View, isCheck: Boolean) {
		if (isCheck) {
			redBuilder.into(view.findViewById(R.id.ll_content))
			view.findViewById<TextView>(R.id.tv_name).setTextColor(Color.WHITE)
			view.findViewById<TextView>(R.id.tv_count).setTextColor(Color.WHITE)
		} else {
			grayBuilder.into(view.findViewById(R.id.ll_content))
			view.findViewById<TextView>(R.id.tv_name).setTextColor(gray)
			view.findViewById<TextView>(R.id.tv_count).setTextColor(gray)
		}
	}

	fun setOnItemClickListener(listener: (JGDYBkBean) -> Unit) {
		this.listener = listener
	}
}
