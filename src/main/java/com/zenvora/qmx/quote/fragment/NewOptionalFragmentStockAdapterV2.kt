/*
 * Binds watchlist rows (Category) into one list layout. A row whose stockID is "EMPTY_TAG_TAG"
 * switches the row's layout into add mode and skips everything else. Every other row gets the
 * main-force-monitor badge, price and change, fund-flow amounts and four rank/total ratios. The
 * full bind fills all of these, while the payload bind refreshes only price, change and fund flow
 * through showLastPrice. That method prefers Category.quote and otherwise parses the strings under
 * dataV2 through setTextValueAndColor, which colors a value by its sign and shows "--" when there
 * is no number.
 */
package com.zenvora.qmx.quote.fragment

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dornevan.color.QmxColorCompat
import com.dornevan.span.appendForegroundColor
import com.zenvora.base.NewBaseQuickAdapterV2
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.NewOptionalAddLinearLayout
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

import java.math.BigDecimal

/**
 * Each row's itemView is cast to NewOptionalAddLinearLayout, so the root of
 * my_stock_vh_stock_stocks_view must be that type; zlydOnCLick receives the Category bound to the
 * row whose monitor area was tapped.
 */
class NewOptionalFragmentStockAdapterV2(dataList: List<Category>, private val zlydOnCLick: (Category) -> Unit) :
    NewBaseQuickAdapterV2<Category>(R.layout.my_stock_vh_stock_stocks_view, dataList) {

    override fun bindData(
        holder: NewBaseViewHolder<Category>,
        data: Category
    ) {
        // The add-mode flag is set on both paths because rows are recycled; without the false call
        // below, a stock row reusing the sentinel's view would stay in add mode.
        if ("EMPTY_TAG_TAG" == data.stockID) {
            (holder.itemView as NewOptionalAddLinearLayout).setAddEnable(true)
            return
        }
        (holder.itemView as NewOptionalAddLinearLayout).setAddEnable(false)

        //主力异动
        val zlydRoot = holder.findViewById<View>(R.id.zlyd_root_parent)
        // The listener is set on every bind so a recycled row calls back with its current data
        // rather than the Category it showed before.
        zlydRoot?.setOnClickListener { zlydOnCLick.invoke(data) }

        val zlydRootView = holder.findViewById<View>(R.id.zlyd_root)
        val zlyd = holder.findViewById<TextView>(R.id.zlyd)
        // The tip icon shows and bg_zlyd_1 is used only when read is not true and triggered is not
        // false; a null triggered counts as triggered. Otherwise the tip is hidden and bg_zlyd_2
        // is used.
        data.dataV2?.data?.mainForceMonitor?.apply {
            if (read == true) {
                holder.findViewById<View>(R.id.ic_zlyd_tips)?.setGone()

                zlydRootView?.setBackgroundResource(R.drawable.bg_zlyd_2)
            } else {
                if (triggered == false) {
                    holder.findViewById<View>(R.id.ic_zlyd_tips)?.setGone()

                    zlydRootView?.setBackgroundResource(R.drawable.bg_zlyd_2)
                } else {
                    holder.findViewById<View>(R.id.ic_zlyd_tips)?.setVisible()
                    zlydRootView?.setBackgroundResource(R.drawable.bg_zlyd_1)
                }


            }

            // A null count counts as 0; a count of 3 shows "3", and a count of 0 or less clears
            // the text.
            if ((triggeredRuleCount ?: 0L) > 0L) {
                zlyd?.text = "${triggeredRuleCount}"
            } else {
                zlyd?.text = ""
            }
        } ?: run {
            // Without monitor data the badge is reset to its quiet state so a recycled row shows
            // nothing from an earlier stock.
            holder.findViewById<View>(R.id.ic_zlyd_tips)?.setGone()

            zlydRootView?.setBackgroundResource(R.drawable.bg_zlyd_2)
            zlyd?.text = ""
        }

        showLastPrice(holder, data)
        holder.findViewById<TextView>(R.id.ldzspm)?.let {
            val spannableStringBuilder = SpannableStringBuilder()

            // Missing rank parts fall back to "0"; rank "12" with total "300" renders as a red
            // "12/" followed by "300".
            val first = data.dataV2?.data?.rotation?.rotationRank ?: "0"


            spannableStringBuilder.appendForegroundColor(
                "$first/",
                ContextCompat.getColor(
                    holder.getContext(),
                    R.color._FFE6353A
                )
            )

            val total = data.dataV2?.data?.rotation?.rotationRankTotal ?: "0"

            spannableStringBuilder.append(total)

            it.text = SpannedString(spannableStringBuilder)
        }

        holder.findViewById<TextView>(R.id.ldjsdpm)?.let {
            val spannableStringBuilder = SpannableStringBuilder()

            // This acceleration rank is shown over rotationRankTotal, the same denominator as the
            // rank above.
            val first = data.dataV2?.data?.rotation?.rotationAccRank ?: "0"

            spannableStringBuilder.appendForegroundColor(
                "$first/",
                ContextCompat.getColor(
                    holder.getContext(),
                    R.color._FFE6353A
                )
            )

            val total = data.dataV2?.data?.rotation?.rotationRankTotal ?: "0"

            spannableStringBuilder.append(total)

            it.text = SpannedString(spannableStringBuilder)
        }

        holder.findViewById<TextView>(R.id.ssbkldzspm)?.let {
            val spannableStringBuilder = SpannableStringBuilder()

            // Industry-board rank uses industryBkRotationRankTotal as its denominator instead of
            // rotationRankTotal.
            val first = data.dataV2?.data?.rotation?.industryBkRotationRank ?: "0"

            spannableStringBuilder.appendForegroundColor(
                "$first/",
                ContextCompat.getColor(
                    holder.getContext(),
                    R.color._FFE6353A
                )
            )

            val total = data.dataV2?.data?.rotation?.industryBkRotationRankTotal ?: "0"

            spannableStringBuilder.append(total)

            it.text = SpannedString(spannableStringBuilder)
        }
        holder.findViewById<TextView>(R.id.ssbkldjsdpm)?.let {
            val spannableStringBuilder = SpannableStringBuilder()

            // The industry acceleration rank shares industryBkRotationRankTotal with the industry
            // rank above.
            val first = data.dataV2?.data?.rotation?.industryBkRotationAccRank ?: "0"


            spannableStringBuilder.appendForegroundColor(
                "$first/",
                ContextCompat.getColor(
                    holder.getContext(),
                    R.color._FFE6353A
                )
            )

            val total = data.dataV2?.data?.rotation?.industryBkRotationRankTotal ?: "0"

            spannableStringBuilder.append(total)

            it.text = SpannedString(spannableStringBuilder)
        }
    }

    /**
     * Payload contents are ignored: the monitor badge and ranks keep what the last full bind set,
     * and only price, change and fund flow are redrawn.
     */
    override fun bindData(
        holder: NewBaseViewHolder<Category>,
        data: Category,
        payloads: Any?
    ) {
        showLastPrice(holder, data)
    }

    /**
     * A null view is skipped. Otherwise the value is parsed with NumberFormatUtils.toBigDecimal,
     * its sign from compareTo (-1, 0 or 1) picks the color, and buildSource formats the parsed
     * number.
     */
    private fun setTextValueAndColor(
        holder: NewBaseViewHolder<Category>,
        textView: TextView?,
        value: String?,
        buildSource: ((value: BigDecimal) -> String),
    ) {
        if (textView == null) return
        val toBigDecimal = NumberFormatUtils.toBigDecimal(value)
        // With no parsed number the color argument is 0, the same as for a zero value, and the
        // text becomes "--".
        if (toBigDecimal == null) {
            textView.setTextColor(
                QmxColorCompat.getValueColor(
                    holder.getContext(),
                    BigDecimal.ZERO.compareTo(BigDecimal.ZERO)
                )
            )
            textView.text = "--"
        } else {
            textView.setTextColor(
                QmxColorCompat.getValueColor(
                    holder.getContext(),
                    toBigDecimal.compareTo(BigDecimal.ZERO)
                )
            )

            textView.text = buildSource.invoke(toBigDecimal)
        }
    }


    private fun showLastPrice(holder: NewBaseViewHolder<Category>, data: Category) {
        // When the Category carries a quote, the setLatestPrice and setZDF extensions fill both
        // views; otherwise the strings under dataV2 are parsed and colored here.
        data.quote?.let { quote ->
            holder.findViewById<TextView>(R.id.zxj)?.setLatestPrice(quote)

            holder.findViewById<TextView>(R.id.zdf)?.setZDF(quote)
        } ?: run {
            val zxj = holder.findViewById<TextView>(R.id.zxj)
            val latestPrice =
                data.dataV2?.data?.quote?.latestPrice
            setTextValueAndColor(holder, zxj, latestPrice) { value: BigDecimal ->
                NumberFormatUtils.priceNumberFormat(
                    value.toString()
                )
            }
            val zdf = holder.findViewById<TextView>(R.id.zdf)
            val chgPct =
                data.dataV2?.data?.quote?.chgPct
            // The change percentage is formatted with 2 decimal places; its sign also decides the
            // color.
            setTextValueAndColor(holder, zdf, chgPct) { value: BigDecimal ->
                NumberFormatUtils.numberToPercentage(
                    value,
                    2
                )
            }

        }

        // Fund-flow amounts are filled whichever quote source was used above. A missing zlje view
        // needs no check here because setTextValueAndColor returns early on null.
        val zlje = holder.findViewById<TextView>(R.id.zlje)
        val netInflow =
            data.dataV2?.data?.fundFlow?.netInflowValM_L_XL
        setTextValueAndColor(holder, zlje, netInflow) { value: BigDecimal ->
            NumberFormatUtils.numberFormat(
                value
            )
        }

        // gsdje and jgje are only filled when the layout contains them; each uses its own
        // netInflow field from the same fundFlow object.
        holder.findViewById<TextView>(R.id.gsdje)?.let { gsdje ->
            setTextValueAndColor(holder, gsdje, data.dataV2?.data?.fundFlow?.netInflowValM) { value: BigDecimal ->
                NumberFormatUtils.numberFormat(value)
            }
        }

        holder.findViewById<TextView>(R.id.jgje)?.let { jgje ->
            val netInflowMaxMax = data.dataV2?.data?.fundFlow?.netInflowValL_XL
            setTextValueAndColor(holder, jgje, netInflowMaxMax) { value: BigDecimal ->
                NumberFormatUtils.numberFormat(
                    value
                )
            }
        }
    }


}
