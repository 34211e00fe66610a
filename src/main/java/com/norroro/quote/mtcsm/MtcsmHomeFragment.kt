/*
 * Shows a home-page card listing up to three sectors ranked by main-capital fund flow, with one
 * tab for concept sectors and one for industry sectors. The view model's data flow is collected
 * first, and the load is then started in onViewCreated or again through refresh. Missing data, a
 * disabled flag or two empty lists run the host's hideSelf callback, so the host should register
 * it before data arrives. Otherwise showData sets up the tabs, and each tab click swaps in a new
 * RecyclerView adapter built by showDataList for that tab's list.
 */
package com.norroro.quote.mtcsm

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.dornevan.color.QmxColorCompat
import com.dornevan.flow.collectWithFragment
import com.dornevan.span.appendBoldForegroundColor
import com.dornevan.span.appendForegroundColor
import com.dornevan.span.appendForegroundColorAbsoluteSize
import com.dornevan.tools.dp2px
import com.norroro.quote.MTCSMRouterImpl
import com.norroro.quote.MtcsmHomeView
import com.norroro.quote.R
import com.norroro.quote.databinding.QuoteFragmentMtcsmHomeBinding
import com.norroro.quote.databinding.QuoteVhMtcsmHomeBinding
import com.norroro.quote.webservice.BkStrengthData
import com.norroro.quote.webservice.BkStrengthDataV2
import com.zenvora.base.BaseBindingFragment
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.FormatSplit
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

import java.math.BigDecimal

class MtcsmHomeFragment : BaseBindingFragment<QuoteFragmentMtcsmHomeBinding>(), MtcsmHomeView {


    /**
     * Fragment-scoped view model that supplies the strength data flow and starts its load.
     */
    private val mViewModel by viewModels<MtcsmHomeViewModel>()
    /**
     * Title from the last non-hidden emission, passed to the detail screen by the "more" button;
     * an empty string is sent if none has arrived yet.
     */
    private var mTitle: String? = null

    /**
     * Set by the host through hideSelf; while it is null, every hide path returns without hiding
     * anything.
     */
    private var mHideSelf: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Header text followed by "TOP3" in the red color resource.
        binding.middleTitle.text = buildSpannedString {
            append("主力资金关注")
            append(' ')
            appendForegroundColor(
                "TOP3",
                ContextCompat.getColor(requireContext(), R.color._FFE6353A)
            )
        }

        // Picks the list key from whichever tab is activated and that tab's label. For example,
        // with only an industry list, title01 reads "行业板块" and is activated, so "industryBkList"
        // is sent.
        binding.more.setOnClickListener {
            //如果是选中第一个
            if (binding.title01.isActivated) {
                if ("概念板块" == binding.title01.text.toString()) {
                    MTCSMRouterImpl.toMtcsmMainActivity(
                        requireContext(), mTitle ?: "",
                        "conceptBkList"
                    )
                } else {
                    MTCSMRouterImpl.toMtcsmMainActivity(
                        requireContext(), mTitle ?: "",
                        "industryBkList"
                    )
                }
            } else {
                if ("概念板块" == binding.title02.text.toString()) {
                    MTCSMRouterImpl.toMtcsmMainActivity(
                        requireContext(), mTitle ?: "",
                        "conceptBkList"
                    )
                } else {
                    MTCSMRouterImpl.toMtcsmMainActivity(
                        requireContext(), mTitle ?: "",
                        "industryBkList"
                    )
                }
            }
        }
        // A null emission or an enabled flag that is false or null hides the card and skips
        // rendering.
        mViewModel.getBkStrengthDataList().collectWithFragment(this) {
            if (it == null || it.enabled != true) {
                mHideSelf?.invoke()
                return@collectWithFragment
            }
            showContentInfo(it.title, it.updateTime)
            showData(it)
        }
        mViewModel.getBkStrengthList()
    }

    /**
     * There are three cases: both lists empty hides the card; a non-empty concept list makes
     * title01 the concept tab and adds an industry tab on title02 only when that list is
     * non-empty; an industry-only list puts it on title01 with no click handler and removes
     * title02.
     */
    private fun showData(bkStrengthDataV2: BkStrengthDataV2) {
        val conceptBkList = bkStrengthDataV2.conceptBkList
        val industryBkList = bkStrengthDataV2.industryBkList
        if (conceptBkList.isNullOrEmpty() && industryBkList.isNullOrEmpty()) {
            mHideSelf?.invoke()
            return
        }
        if (!conceptBkList.isNullOrEmpty()) {
            binding.title01.text = "概念板块"
            binding.title01.setOnClickListener {
                binding.title01.isActivated = true
                // View elevation exists only from API 21, so the raised look of the selected tab
                // is skipped on older devices.
                if (Build.VERSION.SDK_INT >= 21) {
                    binding.title01.elevation = 2.dp2px(requireContext())
                }

                binding.title02.isActivated = false
                if (Build.VERSION.SDK_INT >= 21) {
                    binding.title02.elevation = 0F
                }
                // The selected tab gets the red color and bold type, and the other tab is reset to
                // the muted color and default type.
                binding.title01.setTextColor(getColor(R.color._FFE6353A))
                binding.title01.typeface = Typeface.DEFAULT_BOLD
                binding.title02.setTextColor(getColor(R.color._FFA0968B))
                binding.title02.typeface = Typeface.DEFAULT
                showDataList(conceptBkList)
            }
            // Runs the listener just set, so the concept tab starts selected and its list is
            // shown.
            binding.title01.callOnClick()
            if (!industryBkList.isNullOrEmpty()) {
                binding.title02.setVisible()
                binding.title02.text = "行业板块"
                binding.title02.setOnClickListener {
                    binding.title01.isActivated = false
                    if (Build.VERSION.SDK_INT >= 21) {
                        binding.title01.elevation = 0F
                    }
                    binding.title02.isActivated = true
                    if (Build.VERSION.SDK_INT >= 21) {
                        binding.title02.elevation = 2.dp2px(requireContext())
                    }

                    binding.title01.setTextColor(getColor(R.color._FFA0968B))
                    binding.title01.typeface = Typeface.DEFAULT
                    binding.title02.setTextColor(getColor(R.color._FFE6353A))
                    binding.title02.typeface = Typeface.DEFAULT_BOLD
                    showDataList(industryBkList)
                }
            }

        } else if (!industryBkList.isNullOrEmpty()) {
            binding.title01.text = "行业板块"
            binding.title01.setOnClickListener(null)
            binding.title01.isActivated = true
            if (Build.VERSION.SDK_INT >= 21) {
                binding.title01.elevation = 2.dp2px(requireContext())
            }
            showDataList(industryBkList)
            binding.title02.setGone()
        }

        // Sets the adapter to the first non-empty list, concept before industry, which matches the
        // tab selected above.
        if (!conceptBkList.isNullOrEmpty()) {
            showDataList(conceptBkList)
        } else if (!industryBkList.isNullOrEmpty()) {
            showDataList(industryBkList)
        }

    }

    /**
     * Lets the host embed this card through the MtcsmHomeView interface.
     */
    override fun getFragment(): Fragment {
        return this
    }

    /**
     * Re-requests the data; the result is rendered by the collector set up in onViewCreated.
     */
    override fun refresh() {
        mViewModel.getBkStrengthList()
    }

    override fun hideSelf(hideSelf: () -> Unit) {
        mHideSelf = hideSelf
    }

    /**
     * Stores the title for the "more" button and shows it. The update time is parsed with
     * DateTools.yyyy_MM_dd_HH_mmToDate, and a null input or null parse result hides the time view.
     * Both branches of the same-day check currently show the same toMM_dd text followed by "更新".
     */
    private fun showContentInfo(title: String?, updateTime: String?) {
        mTitle = title
        binding.title.text = title
        val time = updateTime?.let { DateTools.yyyy_MM_dd_HH_mmToDate(it) }
        if (time == null) {
            binding.updateTime.setGone()
            return
        }
        if (DateTools.isSameDay(System.currentTimeMillis(), time)) {//今天 直接显示
            binding.updateTime.setVisible()
            binding.updateTime.text = "${DateTools.toMM_dd(time)}更新"
        } else {
            binding.updateTime.setVisible()
            binding.updateTime.text = "${DateTools.toMM_dd(time)}更新"
        }
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so switching tabs rebinds
     * every row from the given list.
     */
    private fun showDataList(dataList: List<BkStrengthData>) {
        binding.recyclerView.adapter =
            object : BaseViewBindingQuickAdapterV2<BkStrengthData, QuoteVhMtcsmHomeBinding>(
                dataList
            ) {

                override fun bindData(
                    holder: BaseViewBindingViewHolder<BkStrengthData, QuoteVhMtcsmHomeBinding>,
                    binding: QuoteVhMtcsmHomeBinding,
                    data: BkStrengthData,
                ) {
                    binding.name.text = data.name
                    // The change percent is shown as "--" in the neutral (0) color when it can't
                    // be parsed. Otherwise it is formatted as a percentage and colored by its
                    // sign, since compareTo gives -1, 0 or 1.
                    val chgPctValue = NumberFormatUtils.toBigDecimal(data.chgPct)
                    if (chgPctValue == null) {
                        binding.chgPct.text = "--"
                        binding.chgPct.setTextColor(QmxColorCompat.getValueColor(requireContext(), 0))
                    } else {
                        binding.chgPct.text = NumberFormatUtils.numberToPercentage(chgPctValue)
                        binding.chgPct.setTextColor(
                            QmxColorCompat.getValueColor(
                                requireContext(),
                                chgPctValue.compareTo(BigDecimal.ZERO)
                            )
                        )
                    }
                    // Strength is formatted by NumberFormatUtils.format with argument 0.
                    binding.strengthValue.text = NumberFormatUtils.format(data.strength, 0)
                    // Only positions 0, 1 and 2 get a rank badge and background; rows at later
                    // positions keep whatever the layout or an earlier binding left.
                    when (holder.bindingAdapterPosition) {
                        0 -> {
                            binding.noNumber.setImageResource(R.drawable.quote_bg_no_1)
                            binding.root.setBackgroundResource(R.drawable.quote_bg_vh_mtcsm_01)
                        }
                        1 -> {
                            binding.noNumber.setImageResource(R.drawable.quote_bg_no_2)
                            binding.root.setBackgroundResource(R.drawable.quote_bg_vh_mtcsm_02)
                        }
                        2 -> {
                            binding.noNumber.setImageResource(R.drawable.quote_bg_no_3)
                            binding.root.setBackgroundResource(R.drawable.quote_bg_vh_mtcsm_03)
                        }
                    }
                    // The main net inflow is split into a number and a unit. The number is drawn
                    // at size 17 and the unit in bold in the same sign color, and the unit is
                    // appended only when it is non-empty. An unparseable value shows "--" in the
                    // neutral color.
                    binding.zlzjValue.text = buildSpannedString {
                        val bigDecimal = NumberFormatUtils.toBigDecimal(data.netInflowValM_L_XL)
                        val numberFormatSplit: FormatSplit
                        val color: Int
                        if (bigDecimal == null) {
                            numberFormatSplit = FormatSplit("--", "")
                            color = QmxColorCompat.getValueColor(requireContext(), 0)
                        } else {
                            numberFormatSplit = NumberFormatUtils.numberFormatSplit(bigDecimal)
                            color = QmxColorCompat.getValueColor(
                                requireContext(),
                                bigDecimal.compareTo(BigDecimal.ZERO)
                            )
                        }

                        appendForegroundColorAbsoluteSize(numberFormatSplit.value, color, 17)
                        if (numberFormatSplit.unit.isNotEmpty()) {
                            appendBoldForegroundColor(numberFormatSplit.unit, color)
                        }
                    }
                    binding.zlzcValue.text = buildSpannedString {
                        val bigDecimal = NumberFormatUtils.toBigDecimal(data.netInflowChgPctM_L_XL)
                        if (bigDecimal == null) {
                            appendForegroundColorAbsoluteSize(
                                "--",
                                QmxColorCompat.getValueColor(requireContext(), 0),
                                17
                            )
                        } else {
                            // The ratio is scaled by BIG_DECIMAL_HUNDRED and rounded to 2 places
                            // with mode 4 (half-up). The sign is taken from the unrounded value,
                            // and the text uses the absolute value with an explicit prefix. For
                            // example, "0.012345" gives 1.2345, then "+1.23%"; "-0.0056" gives
                            // "-0.56%"; "0.00001" rounds to 0.00 but is still positive, so it
                            // shows "+0.00%".
                            val netInflowChgPctVal = bigDecimal.multiply(NumberFormatUtils.BIG_DECIMAL_HUNDRED)
                            val netInflowChgPctValCompare =
                                netInflowChgPctVal.compareTo(BigDecimal.ZERO)
                            val netInflowChgPctStr =
                                netInflowChgPctVal.setScale(2, 4).abs()
                            val color = QmxColorCompat.getValueColor(
                                requireContext(), netInflowChgPctValCompare
                            )
                            when {
                                netInflowChgPctValCompare > 0 -> {
                                    appendForegroundColorAbsoluteSize("+$netInflowChgPctStr", color, 17)
                                }
                                netInflowChgPctValCompare < 0 -> {
                                    appendForegroundColorAbsoluteSize("-$netInflowChgPctStr", color, 17)
                                }
                                else -> {
                                    appendForegroundColorAbsoluteSize(netInflowChgPctStr.toString(), color, 17)
                                }
                            }
                            appendBoldForegroundColor("%", color)
                        }
                    }
                    binding.bkldValue.text = buildSpannedString {
                        // A rotating sector shows "轮动中" in red; any other shows "轮空" in the dark
                        // color.
                        if (data.rotationStatus) {
                            appendForegroundColor(
                                "轮动中",
                                holder.getColor(R.color._FFE6353A)
                            )
                        } else {
                            appendForegroundColor(
                                "轮空",
                                holder.getColor(R.color._FF323232)
                            )
                        }
                    }
                    // Shows "排名：rank/total", with only the rank number colored.
                    binding.bkldValueTips.text = buildSpannedString {
                        append("排名：")
                        appendForegroundColor(
                            data.rotationRank.toString(),
                            holder.getColor(R.color._FF323232)
                        )
                        append("/")
                        append(data.rankTotal.toString())
                    }
                    // Margin net value is formatted by numberFormat and colored by its sign, or
                    // shown as "--" in the neutral color when it can't be parsed.
                    binding.rzrqValue.text = buildSpannedString {
                        buildForegroundColorAbsoluteSize(data.marginNetVal, 17) { bigDecimal ->
                            NumberFormatUtils.numberFormat(bigDecimal)
                        }
                    }

                }

            }
    }

    /**
     * Appends a value at the given absolute size. A string that NumberFormatUtils can't parse
     * becomes "--" in the neutral color. Otherwise the text comes from buildSource and the color
     * from the value's sign.
     */
    private fun SpannableStringBuilder.buildForegroundColorAbsoluteSize(
        value: String?,
        size: Int,
        buildSource: (value: BigDecimal) -> String,
    ) {
        val bigDecimal = NumberFormatUtils.toBigDecimal(value)
        if (bigDecimal == null) {
            appendForegroundColorAbsoluteSize(
                "--",
                QmxColorCompat.getValueColor(requireContext(), 0),
                size
            )
        } else {
            appendForegroundColorAbsoluteSize(
                buildSource.invoke(bigDecimal),
                QmxColorCompat.getValueColor(
                    requireContext(),
                    bigDecimal.compareTo(BigDecimal.ZERO)
                ),
                size
            )
        }
    }


}
