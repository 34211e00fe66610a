/*
 * Shows hot stocks as grid buttons, each sized to one third of the screen minus margins. Each
 * button's text is a rank number, coloured for the top three, followed by the stock name in white.
 * Clicks go to a listener that must be set through setOnItemClick.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.HotStockRank
import com.zenvora.qmx.quote.R

class HotDiagnoseAdapter : BaseQuickAdapter<HotStockRank, BaseViewHolder>(R.layout.item_hot_diagnose_view) {

    private val margin: Int by lazy {
        getDp(12).toInt()
    }
    private val normal: Int by lazy {
        Color.parseColor("#698C8E")
    }

    /**
     * Stays null until setOnItemClick is called; until then, clicks on a button do nothing.
     */
    private var listener: OnItemClickListener? = null

    // RecyclerView item控件宽度
    private var itemWidth: Int = (ScreenUtils.getScreenWidth() - margin * 4) / 3

    override fun convert(helper: BaseViewHolder, item: HotStockRank) {
        val itemView = helper.itemView
        // The position is zero-based, so it drives the top-three colour directly and is shown plus
        // one as the rank.
        val position = helper.bindingAdapterPosition
        // The cast needs the button to be the item root inside a GridLayoutManager. If margin is
        // 36 px on a 1080 px screen, the width is (1080 − 144) / 3 = 312.
        val params = itemView.findViewById<ShapeButton>(R.id.btn_stock).layoutParams as GridLayoutManager.LayoutParams
        params.width = itemWidth
        itemView.findViewById<ShapeButton>(R.id.btn_stock).layoutParams = params
        itemView.findViewById<ShapeButton>(R.id.btn_stock).text =
                SpannableStringUtils.Builder()
                        .append("${position + 1}" + " ")
                        .setForegroundColor(getColor(position))
                        .setBoldItalic()
                        .append(item.name)
                        .setForegroundColor(Color.WHITE)
                        .create()
        itemView.findViewById<ShapeButton>(R.id.btn_stock).setOnClickListener {
            // The first argument is always 0; only the item tells clicks apart.
            listener?.click(0, item)
        }
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Description: 获取前三名的颜色
     * @param type Int
     * @return Int
     */
    private fun getColor(type: Int): Int {
        // Positions 0 to 2 get the three fixed colours, and every later position gets the shared
        // normal colour.
        return when (type) {
            0 -> {
                Color.parseColor("#E6353A")
            }
            1 -> {
                Color.parseColor("#F7A636")
            }
            2 -> {
                Color.parseColor("#4F92EC")
            }
            else -> normal
        }
    }
}
