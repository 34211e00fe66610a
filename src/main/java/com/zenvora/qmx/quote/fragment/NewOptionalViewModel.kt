/*
 * Orders a list of Category entries by one numeric field picked by a string key, ascending or
 * descending, off the main thread. Both public methods lead into sort. For each side of every
 * comparison, sort builds a BigDecimal key, puts an end-of-list sentinel in place of a missing
 * key, negates keys for descending order and compares them ascending. The class keeps no state,
 * and it returns a new sorted list without changing the input.
 */
package com.zenvora.qmx.quote.fragment

import com.dornevan.tools.toBigDecimal
import com.zenvora.http.bean.Category
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewOptionalViewModel  {
    /**
     * The default order is descending by priority, so higher priority comes first.
     */
    suspend fun sortByDefault(dataList: List<Category>): List<Category>
    {
        return sortBy(dataList, "priority", false)
    }

    /**
     * upDown true means ascending and false means descending; an unrecognised sortBy string falls
     * through to the else branch and sorts by priority.
     */
    suspend fun sortBy(dataList: List<Category>,sortBy:String,upDown:Boolean): List<Category>
    {
        return sort(dataList, sortBy,upDown)
    }
    /**
     * The work runs on Dispatchers.Default, so the calling coroutine suspends until the sorted
     * copy is ready.
     */
    private suspend fun sort(
        dataList: List<Category>,
        sortBy: String = "priority",
        upDown: Boolean = false
    ) =
        withContext(Dispatchers.Default) {
            // sortedWith is stable, so entries with equal keys, including several with missing
            // keys, keep their input order.
            dataList.sortedWith { o, o1 ->
                val key1 = when (sortBy) {
                    "chgPct" -> o.quote?.run {
                        // A present quote always yields a key here, so the dataV2 chgPct fallback
                        // is reached only when quote itself is null.
                        if (this.getPrevClosePxVal() != 0.0){
                            // 涨跌额除以昨收价得到涨跌幅
                            BigDecimal((this.getZd() / this.getPrevClosePxVal()).toString())
                        }
                        else {
                            // A zero previous close gets Long.MAX_VALUE. In ascending order this
                            // ties with missing keys at the end, but once negated it comes first
                            // in descending order.
                            BigDecimal.valueOf(java.lang.Long.MAX_VALUE)
                        }
                    }
                        ?: o.dataV2?.data?.quote?.chgPct.toBigDecimal()

                    "latestPrice" -> o.quote.let { quote ->
                        if (quote != null) {
                            // latestPx from a present quote wins, and dataV2 is used only when
                            // there is no quote.
                            quote.latestPx.toBigDecimal()
                        } else {
                            o.dataV2?.data?.quote?.latestPrice.toBigDecimal()
                        }
                    }

                    "netInflowValM" -> o.dataV2?.data?.fundFlow?.netInflowValM.toBigDecimal()

                    "netInflowValL_XL" -> o.dataV2?.data?.fundFlow?.netInflowValL_XL.toBigDecimal()

                    "netInflowValM_L_XL" -> o.dataV2?.data?.fundFlow?.netInflowValM_L_XL.toBigDecimal()

                    "rotationRank" -> o.dataV2?.data?.rotation?.rotationRank.toBigDecimal()

                    "rotationAccRank" -> o.dataV2?.data?.rotation?.rotationAccRank.toBigDecimal()

                    "industryBkRotationRank" -> o.dataV2?.data?.rotation?.industryBkRotationRank.toBigDecimal()

                    "industryBkRotationAccRank" -> o.dataV2?.data?.rotation?.industryBkRotationAccRank.toBigDecimal()

                    "triggeredRuleCount" -> o.dataV2?.data?.mainForceMonitor?.triggeredRuleCount?.let {
                        // The rule count is converted to Long so it compares as a BigDecimal like
                        // the other keys.
                        BigDecimal.valueOf(
                            it.toLong()
                        )
                    }
                    "priority" -> o.dataV2?.priority.toBigDecimal() ?: BigDecimal.ZERO
                    else -> {
                        // Unknown sort keys fall back to priority without the zero default of the
                        // priority branch, so a missing priority here gets the sentinel.
                        o.dataV2?.priority.toBigDecimal()
                    }
                } ?: if (upDown) {
                    // Ascending uses MAX_VALUE directly. Descending uses MIN_VALUE, which the
                    // negation below turns into a huge positive number, so missing keys sort last
                    // either way.
                    BigDecimal.valueOf(java.lang.Long.MAX_VALUE)
                } else {
                    BigDecimal.valueOf(java.lang.Long.MIN_VALUE)
                }
                // Negation turns a descending sort into an ascending comparison. For example,
                // descending keys 3, missing and 5 become -3, 9223372036854775808 and -5, which
                // sort to 5, 3, then the missing entry. BigDecimal negation cannot overflow.
                val value = if (upDown) {
                    key1
                } else {
                    key1.negate()
                }
                // This must match the key1 branch exactly, or the two sides are keyed differently
                // and the ordering becomes inconsistent.
                val key2 = when (sortBy) {
                    "chgPct" -> o1.quote?.run {
                        if (this.getPrevClosePxVal() != 0.0){
                            // 涨跌额除以昨收价得到涨跌幅
                            BigDecimal((this.getZd() / this.getPrevClosePxVal()).toString())
                        }
                        else {
                            BigDecimal.valueOf(java.lang.Long.MAX_VALUE)
                        }
                    }
                        ?: o1.dataV2?.data?.quote?.chgPct.toBigDecimal()

                    "latestPrice" -> o1.quote.let { quote ->
                        if (quote != null) {
                            quote.latestPx.toBigDecimal()
                        } else {
                            o1.dataV2?.data?.quote?.latestPrice.toBigDecimal()
                        }
                    }

                    "netInflowValM" -> o1.dataV2?.data?.fundFlow?.netInflowValM.toBigDecimal()

                    "netInflowValL_XL" -> o1.dataV2?.data?.fundFlow?.netInflowValL_XL.toBigDecimal()

                    "netInflowValM_L_XL" -> o1.dataV2?.data?.fundFlow?.netInflowValM_L_XL.toBigDecimal()

                    "rotationRank" -> o1.dataV2?.data?.rotation?.rotationRank.toBigDecimal()

                    "rotationAccRank" -> o1.dataV2?.data?.rotation?.rotationAccRank.toBigDecimal()

                    "industryBkRotationRank" -> o1.dataV2?.data?.rotation?.industryBkRotationRank.toBigDecimal()

                    "industryBkRotationAccRank" -> o1.dataV2?.data?.rotation?.industryBkRotationAccRank.toBigDecimal()

                    "triggeredRuleCount" -> o1.dataV2?.data?.mainForceMonitor?.triggeredRuleCount?.let {
                        BigDecimal.valueOf(
                            it.toLong()
                        )
                    }

                    "priority" -> o1.dataV2?.priority.toBigDecimal() ?: BigDecimal.ZERO

                    else -> {
                        o1.dataV2?.priority.toBigDecimal()
                    }

                } ?: if (upDown) {
                    BigDecimal.valueOf(java.lang.Long.MAX_VALUE)
                } else {
                    BigDecimal.valueOf(java.lang.Long.MIN_VALUE)
                }
                val value2 = if (upDown) {
                    key2
                } else {
                    key2.negate()
                }
                // Both adjusted keys are non-null at this point, and compareValues orders them
                // ascending.
                compareValues(value, value2)
            }
        }
}
