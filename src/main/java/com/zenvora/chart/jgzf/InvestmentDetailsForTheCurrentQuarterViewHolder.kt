/*
 * Binds one row of the investment detail list into a ThreeColumnRowView. The first column shows
 * the name and, on a second line, the code in a smaller colored span. The second column shows the
 * formatted holdVal, and the third shows roiMax as a percentage colored by sign, following the
 * same rule as the summary card.
 */
package com.zenvora.chart.jgzf

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.chart.R
import com.zenvora.chart.widget.ThreeColumnRowView
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData

class InvestmentDetailsForTheCurrentQuarterViewHolder(parent: ViewGroup) : NewBaseViewHolder<VnsPrivInstsInvestsNewestData>(parent, R.layout.view_holder_investment_details_for_the_current_quarter) {

    /**
     * The layout's root view must be a ThreeColumnRowView, or this cast throws ClassCastException
     * when the holder is created.
     */
    private val mThreeColumnRowView = itemView as ThreeColumnRowView

    override fun bindData(data: VnsPrivInstsInvestsNewestData) {

        val builder = SpannableStringBuilder()
        builder.append(data.name)
        builder.append("\n")
        // The color span is applied first, and the size 13 is then wrapped around the colored
        // text, so the code carries both styles.
        val spannableString = SpannableStringUtils.buildForegroundColorSpanString(
            data.code,
            ContextCompat.getColor(getContext(), R.color._FF707070)
        )
        builder.append(
            SpannableStringUtils.buildAbsoluteSizeSpanString(
                spannableString,
                13
            )
        )
        mThreeColumnRowView.setFirstText(builder)
        mThreeColumnRowView.setSecondText(NumberFormatUtils.numberFormat(data.holdVal))

        // As in the summary card, an unparseable roiMax counts as zero and shows "0.00%" in the
        // neutral color. Otherwise the raw string is formatted and colored by its sign.
        val value = data.roiMax.toDoubleOrNull() ?: 0.0
        when {
            value > 0 -> {
                mThreeColumnRowView.setThirdText(
                    NumberFormatUtils.numberToPercentage(data.roiMax),
                    getColor(R.color._FFE6353A)
                )
            }
            value < 0 -> {
                mThreeColumnRowView.setThirdText(
                    NumberFormatUtils.numberToPercentage(data.roiMax),
                    getColor(R.color._FF2CA93F)
                )
            }
            else -> {
                mThreeColumnRowView.setThirdText("0.00%", getColor(R.color._FF323232))
            }
        }
    }
}
