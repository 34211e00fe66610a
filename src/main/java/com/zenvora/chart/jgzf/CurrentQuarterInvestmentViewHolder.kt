/*
 * Shows a summary card with up to three investment items as three-column rows and a total in the
 * title, or an empty-state image and text when the list has no items. bindData chooses between the
 * two layouts and sets every view's visibility in both branches, so a new bind never keeps state
 * from an earlier one. Each shown row is filled by setColumnRowValue. It writes the name and the
 * formatted holdVal, then colors the roiMax percentage by its sign.
 */
package com.zenvora.chart.jgzf

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.chart.R
import com.zenvora.chart.widget.ThreeColumnRowView
import com.zenvora.http.ListInfo
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData

class CurrentQuarterInvestmentViewHolder(parent: ViewGroup) : NewBaseViewHolder<ListInfo<VnsPrivInstsInvestsNewestData>>(parent, R.layout.view_holder_current_quarter_investment) {

    private val currentQuarterInvestment: TextView = itemView.findViewById(R.id.current_quarter_investment)
    /**
     * Not private, so code outside this holder can reach it. bindData hides it when the list is
     * empty and shows it otherwise.
     */
    val currentQuarterInvestmentMore: TextView = itemView.findViewById(R.id.current_quarter_investment_more)
    private val threeColumnRowTitle: ThreeColumnRowView = itemView.findViewById(R.id.three_column_row_title)
    private val threeColumnRow1: ThreeColumnRowView = itemView.findViewById(R.id.three_column_row_1)
    private val threeColumnRow2: ThreeColumnRowView = itemView.findViewById(R.id.three_column_row_2)
    private val threeColumnRow3: ThreeColumnRowView = itemView.findViewById(R.id.three_column_row_3)
    private val threeColumnRowLine: View = itemView.findViewById(R.id.three_column_row_line)
    private val currentQuarterInvestmentNoDataImage: View =
        itemView.findViewById(R.id.current_quarter_investment_no_data_image)
    private val currentQuarterInvestmentNoDataText: View =
        itemView.findViewById(R.id.current_quarter_investment_no_data_text)

    override fun bindData(data: ListInfo<VnsPrivInstsInvestsNewestData>) {

        // In the empty case the title drops the count, and all rows and the divider are hidden.
        if (data.list.isEmpty()) {

            currentQuarterInvestment.text = "当季投资"
            currentQuarterInvestmentMore.visibility = View.GONE
            threeColumnRowTitle.visibility = View.GONE
            threeColumnRow1.visibility = View.GONE
            threeColumnRow2.visibility = View.GONE
            threeColumnRow3.visibility = View.GONE
            threeColumnRowLine.visibility = View.GONE
            currentQuarterInvestmentNoDataImage.visibility = View.VISIBLE
            currentQuarterInvestmentNoDataText.visibility = View.VISIBLE

        } else {

            // The title carries data.total, which may differ from the number of rows shown. For
            // example, a total of 25 gives "当季投资（25）" while at most three rows appear.
            currentQuarterInvestment.text = String.format("当季投资（%s）", data.total)
            currentQuarterInvestmentMore.visibility = View.VISIBLE
            threeColumnRowTitle.visibility = View.VISIBLE
            threeColumnRow1.visibility = View.VISIBLE

            // Indexing [0] is safe here because the empty case was handled above.
            setColumnRowValue(threeColumnRow1, data.list[0])

            // Nested size checks decide the rows. Size 1 hides rows 2 and 3, size 2 hides row 3,
            // and size 3 or more shows exactly three rows and ignores the rest.
            if (data.list.size > 1) {
                threeColumnRow2.visibility = View.VISIBLE
                setColumnRowValue(threeColumnRow2, data.list[1])

                if (data.list.size > 2) {
                    threeColumnRow3.visibility = View.VISIBLE
                    setColumnRowValue(threeColumnRow3, data.list[2])
                } else {
                    threeColumnRow3.visibility = View.GONE
                }

            } else {
                threeColumnRow2.visibility = View.GONE
                threeColumnRow3.visibility = View.GONE
            }

            threeColumnRowLine.visibility = View.VISIBLE
            currentQuarterInvestmentNoDataImage.visibility = View.GONE
            currentQuarterInvestmentNoDataText.visibility = View.GONE
        }
    }

    private fun setColumnRowValue(
        columnRowView: ThreeColumnRowView,
        item: VnsPrivInstsInvestsNewestData
    ) {
        columnRowView.setFirstText(item.name)
        columnRowView.setSecondText(NumberFormatUtils.numberFormat(item.holdVal))
        // An unparseable roiMax counts as 0.0 and falls to the else branch. The shown percentage
        // is formatted from the raw string, not from this parsed value. For example, "0.125" is
        // positive and takes _FFE6353A, while "-0.03" is negative and takes _FF2CA93F.
        val value = item.roiMax.toDoubleOrNull() ?: 0.0
        when {
            value > 0 -> {
                columnRowView.setThirdText(
                    NumberFormatUtils.numberToPercentage(item.roiMax),
                    getColor(R.color._FFE6353A)
                )
            }
            value < 0 -> {
                columnRowView.setThirdText(
                    NumberFormatUtils.numberToPercentage(item.roiMax),
                    getColor(R.color._FF2CA93F)
                )
            }
            else -> {
                // The fixed text covers both a real zero and an unparseable string, so
                // numberToPercentage is never given bad input here.
                columnRowView.setThirdText("0.00%", getColor(R.color._FF323232))
            }
        }
    }
}
