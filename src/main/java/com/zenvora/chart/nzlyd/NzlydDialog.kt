/*
 * Shows a full-screen dialog that lists seat monitor record groups, one row per wrapper, with the
 * first wrapper's trade date as the header. onCreate sets up the close button, fills in the date
 * and then calls showDataList, which attaches an anonymous adapter over the constructor list. Each
 * row's seat, direction, source and trade value come only from the first inner record. The type
 * line, by contrast, walks every inner record to build a comma-separated run of icons and names.
 */
package com.zenvora.chart.nzlyd

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.span.appendForegroundColor
import com.dornevan.span.appendImage
import com.zenvora.base.BaseFullscreenAnimationDialog
import com.zenvora.base.NewBaseQuickAdapter
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.chart.R
import com.zenvora.http.bean.SeatMonitorRecordsDataWrapper

/**
 * The header date comes from the first element, so the order of this list decides which trade date
 * is shown.
 */
class NzlydDialog(
    context: Context,
    private val seatMonitorRecordsData: List<SeatMonitorRecordsDataWrapper>
): BaseFullscreenAnimationDialog(context, R.layout.dialog_nzlyd) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowAnimations(R.style.bottom_in_out)
        findViewById<ImageView>(R.id.dialog_close)?.setOnClickListener {
            dismiss()
        }
        // On an empty list, first() would throw, so the header shows a single space instead.
        if (seatMonitorRecordsData.isNotEmpty()) {
            findViewById<TextView>(R.id.time)?.text = DateTools.toyyyy_MM_dd(seatMonitorRecordsData.first().tradeDate)
        } else {
            findViewById<TextView>(R.id.time)?.text = " "
        }
        showDataList()
    }

    private fun showDataList() {
        // Each call builds a new adapter over the same constructor list.
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = object : NewBaseQuickAdapter<SeatMonitorRecordsDataWrapper>(
            R.layout.vh_dialog_nzlyd,
            seatMonitorRecordsData
        ) {
            override fun bindData(holder: NewBaseViewHolder<SeatMonitorRecordsDataWrapper>, data: SeatMonitorRecordsDataWrapper) {
                // first() throws on an empty inner list, so every wrapper must carry at least one
                // record.
                val firstRecord = data.seatMonitorRecordsData.first()

                holder.findViewByIdNoNull<TextView>(R.id.type)
                    .text = buildSpannedString {
                        // index and lastIndex keep the separator off the final entry: with three
                        // records, a full-width comma follows entries 0 and 1 only.
                        var index = 0
                        val lastIndex = data.seatMonitorRecordsData.size - 1
                        data.seatMonitorRecordsData.forEach {
                            // A type other than the three listed keys adds no icon, but it still
                            // gets the space and the name.
                            when (it.type) {
                                "hot-money" -> {
                                    appendImage(this@NzlydDialog.context, "hot-money", R.drawable.ic_nzlyd_you)
                                }
                                "niusan" -> {
                                    appendImage(this@NzlydDialog.context, "niusan", R.drawable.ic_nzlyd_niu)
                                }
                                "priv-funds" -> {
                                    appendImage(this@NzlydDialog.context, "priv-funds", R.drawable.ic_nzlyd_si)
                                }
                            }
                            append(' ')
                            append(it.name)
                            if (index != lastIndex) {
                                append("，")
                            }
                            index++
                        }
                    }
                holder.findViewByIdNoNull<TextView>(R.id.glxw_content).text = firstRecord.seat

                holder.findViewByIdNoNull<TextView>(R.id.mmfx_content)
                    .text = buildSpannedString {
                        // Any direction other than BUY or SELL leaves this text empty.
                        when (firstRecord.direction) {
                            "BUY" -> {
                                appendForegroundColor("买入", holder.getColor(R.color._FFE6353A))
                            }
                            "SELL" -> {
                                appendForegroundColor("卖出", holder.getColor(R.color._FF2CA93F))
                            }
                        }
                    }

                holder.findViewByIdNoNull<TextView>(R.id.mmfs_content)
                    .text = buildSpannedString {
                        when (firstRecord.source) {
                            "block-trading" -> {
                                appendForegroundColor("大宗交易", holder.getColor(R.color._FFB8741A))
                            }
                            "leading" -> {
                                // Leading-source rows show text only for the periods 1d and 3d; a
                                // null nested object or any other period leaves the field blank.
                                when (firstRecord.getSeatMonitorRecordsDataData()?.period) {
                                    "1d" -> {
                                        appendForegroundColor("龙虎榜", holder.getColor(R.color._FF154A99))
                                    }
                                    "3d" -> {
                                        appendForegroundColor("龙虎榜 (3日)", holder.getColor(R.color._FF154A99))
                                    }
                                }
                            }
                        }
                    }
                holder.findViewByIdNoNull<TextView>(R.id.cje_content)
                    .text = buildSpannedString {
                        // The formatted trade value and a space are always shown; an unknown or
                        // null premium type leaves no icon after them.
                        append(NumberFormatUtils.numberFormatError(firstRecord.tradeVal))
                        append(' ')
                        when (firstRecord.getSeatMonitorRecordsDataData()?.premiumType) {
                            "EVEN" -> {
                                appendImage(this@NzlydDialog.context, "平", R.drawable.ic_nzlyd_ping)
                            }
                            "PREMIUM" -> {
                                appendImage(this@NzlydDialog.context, "溢", R.drawable.ic_nzlyd_yi)
                            }
                            "DISCOUNT" -> {
                                appendImage(this@NzlydDialog.context, "折", R.drawable.ic_nzlyd_ze)
                            }
                        }
                    }
            }
        }
    }
}
