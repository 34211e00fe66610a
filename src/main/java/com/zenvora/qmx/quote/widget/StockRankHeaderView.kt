/*
 * Header for a stock ranking list, with a tab group of five ranking types, a title and a more
 * link. Clicking a tab reports its position and label to the listener that setRankType stores,
 * then relabels the value column.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_stock_rank_header.view.*

class StockRankHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val plates: ArrayList<String> by lazy { arrayListOf("涨幅榜", "跌幅榜", "换手率", "成交额", "5分钟涨速") }
    private var listener: OnItemClickListener? = null
    // Defaults to a no-op, so tapping the more link before setOnClickMoreListener is called does
    // nothing.
    private var moreListener: () -> Unit = {}

    init {
        inflate(context, R.layout.view_stock_rank_header, this)
        group.setData(plates)
        group.setOnItemClickListener(object : OnItemClickListener {
            override fun click(position: Int, data: Any?) {
                val type = plates[position]
                // Nothing is reported until setRankType supplies a listener, but the column label
                // still changes.
                listener?.click(position, type)

                // Gainers and losers both use the zdf string; the other three tabs reuse their own
                // label.
                tv_rank_type.text = when (type) {
                    "涨幅榜" -> context.getString(R.string.zdf)
                    "跌幅榜" -> context.getString(R.string.zdf)
                    "换手率" -> "换手率"
                    "成交额" -> "成交额"
                    "5分钟涨速" -> "5分钟涨速"
                    else -> ""
                }
            }
        })

        tv_more.setOnClickListener {
            moreListener()
        }
    }

    fun setRankType(rankType: String, listener: OnItemClickListener) {
        tv_title.text = rankType
        this.listener = listener
    }

    fun setOnClickMoreListener(listener: () -> Unit) {
        moreListener = listener
    }

}
