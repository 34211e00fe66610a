/*
 * Binds one shareholder row in the dialog's list. The row number comes from a callback supplied by
 * the owner, and the payload marks the selected row. The type badge is hidden when there is no
 * type name, non-A shares get an extra grey note after the name, and the change and profit values
 * take both their text and their color from pairs the data object returns.
 */
package com.zenvora.chart.jgzf

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.chart.R
import com.zenvora.http.bean.VnsCirShareholderTenData

/**
 * The callback returns this item's display number, which the holder cannot work out from the data
 * alone.
 */
class LargeCirculatingShareholdersViewHolder(
    parent: ViewGroup, private val getVnsCirShareholderTenDataIndex: (data: VnsCirShareholderTenData) -> Int
) : NewBaseViewHolder<VnsCirShareholderTenData>(
    parent, R.layout.view_holder_large_circulating_shareholders
) {
    private val index: TextView = itemView.findViewById(R.id.index)
    private val type: TextView = itemView.findViewById(R.id.type)
    private val name: TextView = itemView.findViewById(R.id.name)
    /**
     * Public, unlike the other views, so a click listener for the details link can be attached
     * from outside the holder.
     */
    val shareholderDetails: TextView = itemView.findViewById(R.id.shareholder_details)
    private val changeInPositionValue: TextView = itemView.findViewById(R.id.change_in_position_value)
    private val holdVolValue: TextView = itemView.findViewById(R.id.hold_vol_value)
    private val circulationDiskControlDegreeValue: TextView =
        itemView.findViewById(R.id.circulation_disk_control_degree_value)
    private val floatingProfitValue: TextView = itemView.findViewById(R.id.floating_profit_value)
    override fun bindData(data: VnsCirShareholderTenData, payload: Any) {
       // Only when the payload equals this row's instId are index and name activated, so the
       // layout can style the selected row; any other payload clears the highlight.
       index.isActivated = data.instId == payload
        name.isActivated = data.instId == payload

        val intValue  = getVnsCirShareholderTenDataIndex.invoke(data)
        // Numbers below 10 are zero-padded: 3 shows as "03", and 12 shows as "12".
        index.text = if (intValue > 9) {
            intValue.toString()
        } else {
            "0$intValue"
        }

        val typeName = data.getTypeName()
        if (typeName == null) {
            type.visibility = View.GONE
        } else {
            type.visibility = View.VISIBLE
            type.text = typeName
        }
        // Only shareType "A" shows the plain name; any other value, null included, appends the
        // note in grey at size 12.
        name.text = if ("A" == data.shareType) {
            data.name
        } else {
            SpannableStringBuilder(data.name).apply {
                append(
                    SpannableStringUtils.buildAbsoluteSizeSpanString(
                        SpannableStringUtils.buildForegroundColorSpanString(
                            "(当季持有B股/H股或其他性质股份)",
                            ContextCompat.getColor(itemView.context, R.color._FF707070)
                        ),
                        12
                    )
                )
            }
        }

        // The pair's first value is the text and its second is the text color; the profit value
        // below works the same way.
        data.getChangeInPositionValue().run {
            changeInPositionValue.text = this.first
            changeInPositionValue.setTextColor(this.second)
        }
        holdVolValue.text = data.getHoldVolValue()
        circulationDiskControlDegreeValue.text = data.getCirculationDiskControlDegreeValue()
        data.getRoiWeighted().run {
            floatingProfitValue.text = this.first
            floatingProfitValue.setTextColor(this.second)
        }
    }
}
