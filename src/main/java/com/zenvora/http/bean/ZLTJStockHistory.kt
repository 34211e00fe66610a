/*
 * Holds one stock's history record, where a status field equal to 1 marks a signal as present and
 * any other value or null marks it absent. Private predicates group the flags into long-fund,
 * short-fund, research, shareholder and executive checks, and each of three groups has a stricter
 * star variant that needs both the plain flag and its star flag. getZLTJIconName and getZltjSignal
 * combine these predicates, and getZltjSignal wraps the label list built by getSignalStr. No state
 * changes, so the calls can come in any order.
 */
package com.zenvora.http.bean

import com.blankj.utilcode.util.SpannableStringUtils
import java.io.Serializable

data class ZLTJStockHistory(val date: String?,
                        val executivesHoldingAddVol:Any?,
                        val executivesHoldingStatus:Int?,
                        val hotFundsNetByVol: Any?,
                        val hotFundsStatus:Int?,
                        val listWithin3m:Int?,
                        val northHoldChg: Any?,
                        val northHoldExtraStatus:Int?,
                        val northHoldStatus:Int?,
                        val privateFundAddVal: Any?,
                        val privateFundStatus:Int?,
                        val publicFundAddVal: Any?,
                        val publicFundStatus: Int?,
                        val top10PublicFundStatus: Int?,
                        val researchPartyNum:Int?,
                        val researchPartyStatus:Int?,
                        val shareholderChgPct:Double?,
                        val shareholderStatus:Int?,
                        val starHotFundsStatus:Int?,
                        val starPrivateFundStatus:Int?,
                        val starPublicFundStatus:Int?,
                        val starResearchPartyStatus:Int?,
                        val stockId: String?,
                        val targetPriceSpace:Double?,
                        val targetPriceStatus:Int?,
                        val timestamp:Long?) : Serializable {


    /**
     * True when any one of the five fund flags equals 1; a null never equals 1, so null counts as
     * absent.
     */
    private fun isLongFund(): Boolean {
       return privateFundStatus == 1 || publicFundStatus == 1 || starPrivateFundStatus == 1 || starPublicFundStatus == 1 || top10PublicFundStatus ==1

    }

    /**
     * Needs a star flag together with its matching plain flag, for either private or public funds;
     * top10PublicFundStatus plays no part.
     */
    private fun isStarLongFund(): Boolean {
        if (starPrivateFundStatus == 1 && privateFundStatus == 1) {
            return true
        }
        if (starPublicFundStatus == 1 && publicFundStatus == 1) {
            return true
        }
        return false
    }

    /**
     * northHoldStatus counts toward this group but has no star counterpart.
     */
    private fun isShortFund(): Boolean {
        return hotFundsStatus == 1 || starHotFundsStatus == 1 || northHoldStatus ==1

    }

    private fun isStarShortFund(): Boolean {
        return starHotFundsStatus == 1 && hotFundsStatus == 1
    }

    /**
     * targetPriceStatus alone is enough to satisfy this group.
     */
    private fun isResearchParty(): Boolean {
        return researchPartyStatus == 1 || starResearchPartyStatus ==1 || targetPriceStatus ==1

    }

    private fun isStarResearchParty(): Boolean {
        return starResearchPartyStatus == 1 && researchPartyStatus ==1
    }

    private fun isShareHolder(): Boolean {
        return shareholderStatus == 1

    }

    private fun isGg(): Boolean {
        return executivesHoldingStatus == 1
    }


    /**
     * Checks run from strictest to loosest and the first match wins. Each star predicate implies
     * its plain one, so all star flags plus shareholder and executive flags give "5xs", and with
     * executivesHoldingStatus at 0 the same record falls through to "3xs". When the three base
     * groups are not all met, the result is an empty string.
     */
    fun getZLTJIconName(): String {

        return if (isStarLongFund() && isStarShortFund() && isStarResearchParty() && isShareHolder() && isGg()) {
            "5xs"
        } else if (isLongFund() && isShortFund() && isResearchParty() && isShareHolder() && isGg()) {
            "5x"
        } else if (isStarLongFund() && isStarShortFund() && isStarResearchParty()) {
            "3xs"
        } else if (isLongFund() && isShortFund() && isResearchParty()) {
            "3x"
        } else {
             ""
        }

    }

    /**
     * Builds the label list joined by the ideographic comma, with STAR placed right after a label
     * whose star flag is also 1.
     */
    private fun getSignalStr():String{
        val builder = SpannableStringUtils.Builder()

        if (publicFundStatus == 1) {
            builder.append("公募增仓")
        }
        if (publicFundStatus == 1 && starPublicFundStatus == 1) {
            builder.append(STAR)
        }

        // A leading separator is written only when a public-fund label came first.
        if (privateFundStatus == 1 ) {
            if (publicFundStatus != 1) {
                builder.append("私募增仓")
            } else {
                builder.append("、私募增仓")
            }
        }

        if (privateFundStatus == 1 && starPrivateFundStatus == 1) {
            builder.append(STAR)
        }

        // A leading separator is written only when a public or private label came before.
        if (top10PublicFundStatus == 1 ) {

            if (publicFundStatus != 1) {
                 if (privateFundStatus !=1){
                     builder.append("前十公募增仓")
                 }else{
                     builder.append("、前十公募增仓")
                 }
            } else {
                builder.append("、前十公募增仓")
            }
        }

        // From here on, every label is appended with a leading separator whatever came before.
        if (hotFundsStatus == 1 ) {
            builder.append("、游资买入")
        }

        if (hotFundsStatus == 1 && starHotFundsStatus == 1) {
            builder.append(STAR)
        }

        if (northHoldStatus == 1) {
            builder.append("、北向买入")
        }

        if (researchPartyStatus == 1) {
            builder.append("、机构规模调研")
        }

        if (researchPartyStatus == 1 && starResearchPartyStatus == 1) {
            builder.append(STAR)
        }

        if (targetPriceStatus == 1) {
            builder.append("、分析师看好")
        }

        // toString keeps only the text of the built sequence.
        return builder.create().toString()

    }

    /**
     * Signal text; empty when the stock doesn't qualify.
     */
    fun getZltjSignal():String{
        // When all five groups are met, the label list sits between fixed executive and
        // shareholder phrases. When only the three base groups are met, the list is returned on
        // its own.
        return  if (isLongFund() && isShortFund() && isResearchParty() && isShareHolder() && isGg()){
            "高管增持、${getSignalStr()}、股东人数减少"
        }else if (isLongFund() && isShortFund() && isResearchParty()){
            getSignalStr()
        }else{
            ""
        }
    }


    companion object{
         /**
          * Appended directly after a label, with no separator.
          */
         const val STAR:String = "(明星)"
    }

}
