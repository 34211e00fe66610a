/*
 * Orders watch-list entries and plate rows for display by a chosen key. stockOptionalSort maps an
 * integer rank type to a comparator over Category items. The comparator reads live quote fields,
 * per-quote snapshot data from QuoteService.snapShotMap, or the entry's own stored creation time
 * and price. plateOptionalSort maps a field name to a descending comparator over PlateStock rows,
 * then reverses the result unless the rule is "desc". Missing quotes, snapshots or fields count as
 * zero, so such entries sort together with real zeros. Snapshot-based keys depend on whatever the
 * shared map holds at the moment of sorting.
 */
package com.zenvora.qmx.quote

import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.ZSQuote
import com.zenvora.socket.util.compute5MinZS
import com.zenvora.socket.util.computeZDF
import com.zenvora.socket.util.computeZF
import com.zenvora.socket.util.str2Double

/**
 * Stateless singleton: all data comes from the arguments or from QuoteService.snapShotMap and
 * StockService.favorBKs.
 */
object StockSortService {

    /**
     * Each branch sorts a new list with sortedWith, leaving favorStocks untouched. That sort is
     * stable, so entries with equal keys keep their order from favorStocks. Odd rank types sort
     * ascending and the next even type sorts the same key descending, done by swapping the
     * operands of compareTo. Types 29 to 32 and anything outside 1–60 fall to the else branch.
     */
    fun stockOptionalSort(rankType: Int, favorStocks: ArrayList<Category>): List<Category> {
        // Every branch assigns a non-null list, so the initial null is never returned.
        var sortList: List<Category>? = null
        when (rankType) {
            1 -> { //最新价升序
                // A null quote or null price counts as 0.0, so such entries sit among zero-priced
                // ones.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.getLatestPxVal() ?: 0.0).compareTo(m2.quote?.getLatestPxVal() ?: 0.0)
                }
            }
            2 -> { //最新价降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.getLatestPxVal() ?: 0.0).compareTo(m1.quote?.getLatestPxVal() ?: 0.0)
                }
            }
            3 -> { //涨幅升序
                // The key is getZd() divided by the previous close, e.g. zd 0.5 over close 10.0
                // gives 0.05. Note lastClose1 belongs to m2 and lastClose2 to m1 here. A zero
                // previous close makes that side's key 0.0 instead of dividing by zero, which
                // would yield Infinity or NaN and upset the ordering.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val lastClose1 = (m2.quote?.getPrevClosePxVal() ?: 0.0)
                    val lastClose2 = (m1.quote?.getPrevClosePxVal() ?: 0.0)
                    // Both closes are usable, so m1's ratio is compared against m2's, which gives
                    // ascending order.
                    if (lastClose1 != 0.0 && lastClose2 != 0.0) {
                        (((m1.quote?.getZd() ?: 0.0) / lastClose2)).compareTo((m2.quote?.getZd() ?: 0.0) / lastClose1)
                    } else if (lastClose1 != 0.0 && lastClose2 == 0.0) {
                        (0.0).compareTo((m2.quote?.getZd() ?: 0.0) / lastClose1)
                    } else if (lastClose1 == 0.0 && lastClose2 != 0.0) {
                        ((m1.quote?.getZd() ?: 0.0) / lastClose2).compareTo(0.0)
                    } else {
                        // Both closes are zero, so the two entries count as equal and keep their
                        // input order.
                        0.0.compareTo(0.0)
                    }
                }
            }
            4 -> { //涨幅降序
                // Unlike the ascending branch, lastClose1 is m1's close here; putting m2's ratio
                // on the left makes the order descending.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val lastClose1 = (m1.quote?.getPrevClosePxVal() ?: 0.0)
                    val lastClose2 = (m2.quote?.getPrevClosePxVal() ?: 0.0)
                    if (lastClose2 != 0.0 && lastClose1 != 0.0) {
                        (((m2.quote?.getZd() ?: 0.0) / lastClose2)).compareTo((m1.quote?.getZd() ?: 0.0) / lastClose1)
                    } else if (lastClose2 != 0.0 && lastClose1 == 0.0) {
                        ((m2.quote?.getZd() ?: 0.0) / lastClose2).compareTo(0.0)
                    } else if (lastClose2 == 0.0 && lastClose1 != 0.0) {
                        (0.0).compareTo((m1.quote?.getZd() ?: 0.0) / lastClose1)
                    } else {
                        0.0.compareTo(0.0)
                    }
                }
            }
            5 -> { //涨跌额升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.getZd() ?: 0.0).compareTo(m2.quote?.getZd() ?: 0.0)
                }
            }
            6 -> { //涨跌额降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.getZd() ?: 0.0).compareTo(m1.quote?.getZd() ?: 0.0)
                }
            }
            7 -> { //成交量升序
                // A missing quote or volume counts as 0L; values are compared as Long.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.tradeVolume?.toLong() ?: 0L).compareTo(m2.quote?.tradeVolume?.toLong() ?: 0L)
                }
            }
            8 -> { //成交量降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.tradeVolume?.toLong() ?: 0L).compareTo(m1.quote?.tradeVolume?.toLong() ?: 0L)
                }
            }
            9 -> { //买价升序
                // Only GGQuote entries supply a first-level bid price; other quote types and null
                // quotes count as 0.0. A non-null levels list must be non-empty, since first()
                // throws on an empty list.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m1.quote as? GGQuote)?.levels?.first()?.bidPx?.toDouble()
                        ?: 0.0).compareTo(
                        ((m2.quote as? GGQuote)?.levels?.first()?.bidPx?.toDouble()
                            ?: 0.0)
                    )
                }
            }
            10 -> { //买价降序
                // Same bid-price key as type 9, with m2 on the left for descending order.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m2.quote as? GGQuote)?.levels?.first()?.bidPx?.toDouble()
                        ?: 0.0).compareTo(
                        ((m1.quote as? GGQuote)?.levels?.first()?.bidPx?.toDouble()
                            ?: 0.0)
                    )
                }
            }
            11 -> { //卖价升序
                // Same first-level lookup as the bid branches, reading askPx; the same non-empty
                // precondition on levels applies.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m1.quote as? GGQuote)?.levels?.first()?.askPx?.toDouble()
                        ?: 0.0).compareTo(
                        ((m2.quote as? GGQuote)?.levels?.first()?.askPx?.toDouble()
                            ?: 0.0)
                    )
                }
            }
            12 -> { //卖价降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m2.quote as? GGQuote)?.levels?.first()?.askPx?.toDouble()
                        ?: 0.0).compareTo(
                        ((m1.quote as? GGQuote)?.levels?.first()?.askPx?.toDouble()
                            ?: 0.0)
                    )
                }
            }
            // Turnover is tradeVolume divided by the snapshot's ltgb for the quote's id. For
            // example, 2,000,000 over 100,000,000 gives 0.02. Non-GGQuote entries, a missing
            // snapshot and a zero ltgb all give 0.0. In this branch hsl1 belongs to m2 and hsl2 to
            // m1, so hsl2.compareTo(hsl1) is ascending.
            13 -> { //换手率升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val hsl1 = if (m2.quote is GGQuote) {
                        QuoteService.snapShotMap[m2.quote?.id]?.let {
                            val tempLtgb = it.ltgb?.toLong() ?: 0L
                            // ltgb is checked for zero as a Long before the division, and Double
                            // divided by Long yields a Double.
                            return@let if (tempLtgb == 0L) 0.0 else (str2Double(m2.quote?.tradeVolume) / tempLtgb)
                        } ?: (0.0)
                    } else 0.0

                    val hsl2 = if (m1.quote is GGQuote) {
                        QuoteService.snapShotMap[m1.quote?.id]?.let {
                            val tempLtgb = it.ltgb?.toLong() ?: 0L
                            return@let if (tempLtgb == 0L) 0.0 else (str2Double(m1.quote?.tradeVolume) / tempLtgb)
                        } ?: (0.0)
                    } else 0.0

                    hsl2.compareTo(hsl1)
                }
            }
            14 -> { //换手率降序
                // Here hsl1 belongs to m1, so the same hsl2.compareTo(hsl1) expression gives
                // descending order.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val hsl1 = if (m1.quote is GGQuote) {
                        QuoteService.snapShotMap[m1.quote?.id]?.let {
                            val tempLtgb = it.ltgb?.toLong() ?: 0L
                            return@let if (tempLtgb == 0L) 0.0 else (str2Double(m1.quote?.tradeVolume) / tempLtgb)
                        } ?: 0.0
                    } else 0.0

                    val hsl2 = if (m2.quote is GGQuote) {
                        QuoteService.snapShotMap[m2.quote?.id]?.let {
                            val tempLtgb = it.ltgb?.toLong() ?: 0L
                            return@let if (tempLtgb == 0L) 0.0 else (str2Double(m2.quote?.tradeVolume) / tempLtgb)
                        } ?: 0.0
                    } else 0.0

                    hsl2.compareTo(hsl1)
                }
            }
            15 -> { //成交额升序
                // The key is tradeAmount as Float plus 100, truncated to Long; for example,
                // 12345.6 becomes 12445. A null amount gives 0L while a zero amount gives 100, so
                // entries with no amount sort below those trading nothing.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val amount1 = (m2.quote?.tradeAmount?.let {
                        (it.toFloat() + 100f).toLong()
                    } ?: 0L)
                    // amount1 comes from m2 and amount2 from m1, so amount2.compareTo(amount1) is
                    // ascending.
                    val amount2 = (m1.quote?.tradeAmount?.let {
                        (it.toFloat() + 100f).toLong()
                    } ?: 0L)
                    amount2.compareTo(amount1)
                }
            }
            16 -> { //成交额降序
                // Same amount key as type 15; amount1 is m1's here, so amount2.compareTo(amount1)
                // sorts descending.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val amount1 = (m1.quote?.tradeAmount?.let {
                        (it.toFloat() + 100f).toLong()
                    } ?: 0L)
                    val amount2 = (m2.quote?.tradeAmount?.let {
                        (it.toFloat() + 100f).toLong()
                    } ?: 0L)
                    amount2.compareTo(amount1)
                }
            }
            17 -> { //市盈率升序
                // syls from the quote's snapshot is parsed with str2Double; a missing snapshot or
                // null quote id lookup yields 0.0.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val syl1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.syls) }
                        ?: 0.0
                    val syl2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.syls) }
                        ?: 0.0
                    syl1.compareTo(syl2)
                }
            }
            18 -> { //市盈率降序
                // Same syls key as type 17, compared in reverse.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val syl1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.syls) }
                        ?: 0.0
                    val syl2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.syls) }
                        ?: 0.0
                    syl2.compareTo(syl1)
                }
            }
            19 -> { //最高价升序
                // Values are compared as Double; a null quote or field counts as 0.0. Types 19 to
                // 26 all follow this pattern for their field.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.highPx?.toDouble() ?: 0.0).compareTo(
                        (m2.quote?.highPx?.toDouble() ?: 0.0)
                    )
                }
            }
            20 -> { //最高价降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.highPx?.toDouble() ?: 0.0).compareTo(
                        (m1.quote?.highPx?.toDouble() ?: 0.0)
                    )
                }
            }
            21 -> { //最低价升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.lowPx?.toDouble() ?: 0.0).compareTo(
                        (m2.quote?.lowPx?.toDouble() ?: 0.0)
                    )
                }
            }
            22 -> { //最低价降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.lowPx?.toDouble() ?: 0.0).compareTo(
                        (m1.quote?.lowPx?.toDouble() ?: 0.0)
                    )
                }
            }
            23 -> { //开盘价升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.openPx?.toDouble() ?: 0.0).compareTo(
                        (m2.quote?.openPx?.toDouble() ?: 0.0)
                    )
                }
            }
            24 -> { //开盘价降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.openPx?.toDouble() ?: 0.0).compareTo(
                        (m1.quote?.openPx?.toDouble() ?: 0.0)
                    )
                }
            }
            25 -> { //昨收升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.prevClosePx?.toDouble() ?: 0.0).compareTo(
                        (m2.quote?.prevClosePx?.toDouble() ?: 0.0)
                    )
                }
            }
            26 -> { //昨收降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.prevClosePx?.toDouble() ?: 0.0).compareTo(
                        (m1.quote?.prevClosePx?.toDouble() ?: 0.0)
                    )
                }
            }
            27 -> { //振幅升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m1.quote?.let { it.computeZF() }?.replace("%", "")?.replace("+", "")?.toDouble()
                        ?: 0.0)).compareTo(
                        (m2.quote?.let { it.computeZF() }?.replace("%", "")?.replace("+", "")
                            ?.toDouble() ?: 0.0)
                    )
                }
            }
            28 -> { //振幅降序
                // Same amplitude parsing as type 27, with m2 on the left for descending order.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m2.quote?.let { it.computeZF() }?.replace("%", "")?.replace("+", "")?.toDouble()
                        ?: 0.0)).compareTo(
                        (m1.quote?.let { it.computeZF() }?.replace("%", "")?.replace("+", "")
                            ?.toDouble() ?: 0.0))
                }
            }
            33 -> { //均价升序
                // avgPx is taken from a ZSQuote, otherwise from a GGQuote; any other quote type or
                // null counts as 0.0.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val m2Avg =
                        (((m2.quote as? ZSQuote)?.avgPx ?: (m2.quote as? GGQuote)?.avgPx)?.toDouble()
                            ?: 0.0)
                    val m1Avg =
                        (((m1.quote as? ZSQuote)?.avgPx ?: (m1.quote as? GGQuote)?.avgPx)?.toDouble()
                            ?: 0.0)
                    m1Avg.compareTo(m2Avg)
                }
            }
            34 -> { //均价降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val m2Avg =
                        (((m2.quote as? ZSQuote)?.avgPx ?: (m2.quote as? GGQuote)?.avgPx)?.toDouble()
                            ?: 0.0)
                    val m1Avg =
                        (((m1.quote as? ZSQuote)?.avgPx ?: (m1.quote as? GGQuote)?.avgPx)?.toDouble()
                            ?: 0.0)
                    m2Avg.compareTo(m1Avg)
                }
            }
            35 -> { //买手升序
                // Bid volume from the first level of a GGQuote, compared as Long; the levels list
                // must be non-empty when present.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m1.quote as? GGQuote)?.levels?.first()?.bidVolume?.toLong() ?: 0L).compareTo(
                        ((m2.quote as? GGQuote)?.levels?.first()?.bidVolume?.toLong() ?: 0L)
                    )
                }
            }
            36 -> { //买手降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m2.quote as? GGQuote)?.levels?.first()?.bidVolume?.toLong() ?: 0L).compareTo(
                        ((m1.quote as? GGQuote)?.levels?.first()?.bidVolume?.toLong() ?: 0L)
                    )
                }
            }
            37 -> { //卖手升序
                // Same as the bid-volume branches but reading askVolume.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m1.quote as? GGQuote)?.levels?.first()?.askVolume?.toLong() ?: 0L).compareTo(
                        ((m2.quote as? GGQuote)?.levels?.first()?.askVolume?.toLong() ?: 0L)
                    )
                }
            }
            38 -> { //卖手降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m2.quote as? GGQuote)?.levels?.first()?.askVolume?.toLong() ?: 0L).compareTo(
                        ((m1.quote as? GGQuote)?.levels?.first()?.askVolume?.toLong() ?: 0L)
                    )
                }
            }
            // snapShotMap
            39 -> { //市净率升序
                // sjl from the snapshot, parsed with str2Double; a missing snapshot counts as 0.0.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val sjl1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.sjl) }
                        ?: 0.0
                    val sjl2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.sjl) }
                        ?: 0.0

                    sjl1.compareTo(sjl2)
                }
            }
            40 -> { //市净率降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val sjl1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.sjl) }
                        ?: 0.0
                    val sjl2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.sjl) }
                        ?: 0.0

                    sjl2.compareTo(sjl1)
                }
            }
            41 -> { //总股本升序
                // zgb2 is computed first, but zgb1.compareTo(zgb2) still puts m1's value on the
                // left, giving ascending order.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val zgb2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.zgb) }
                        ?: 0.0
                    val zgb1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.zgb) }
                        ?: 0.0
                    zgb1.compareTo(zgb2)
                }
            }
            42 -> { //总股本降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val zgb2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.zgb) }
                        ?: 0.0
                    val zgb1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.zgb) }
                        ?: 0.0
                    zgb2.compareTo(zgb1)
                }
            }
            43 -> { //流通市值升序
                // Market value is the snapshot's ltgb as Long times the latest price; for example,
                // 1,000,000 times 12.5 gives 12,500,000.0. A missing snapshot gives 0.0, and a
                // null ltgb or price makes the product 0. ltgb is converted with toLong here but
                // with str2Double in types 45 and 46.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val ltsz1 =
                        QuoteService.snapShotMap[m1.quote?.id]?.let { (it.ltgb?.toLong() ?: 0L) * (m1.quote?.getLatestPxVal() ?: 0.0) }
                            ?: 0.0
                    val ltsz2 =
                        QuoteService.snapShotMap[m2.quote?.id]?.let { (m2.quote?.getLatestPxVal() ?: 0.0) * (it.ltgb?.toLong() ?: 0L) }
                            ?: 0.0

                    ltsz1.compareTo(ltsz2)
                }
            }
            44 -> { //流通市值降序
                // Same ltgb-times-price key as type 43, compared with m2 on the left.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val ltsz1 =
                        QuoteService.snapShotMap[m1.quote?.id]?.let { (it.ltgb?.toLong() ?: 0L) * (m1.quote?.getLatestPxVal() ?: 0.0) }
                            ?: 0.0
                    val ltsz2 =
                        QuoteService.snapShotMap[m2.quote?.id]?.let { (m2.quote?.getLatestPxVal() ?: 0.0) * (it.ltgb?.toLong() ?: 0L) }
                            ?: 0.0

                    ltsz2.compareTo(ltsz1)
                }
            }
            45 -> { //流通股本升序
                // ltgb from the snapshot parsed with str2Double, so it may keep a fraction that
                // the market-value branches drop.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val ltgb1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.ltgb) }
                        ?: 0.0
                    val ltgb2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.ltgb) }
                        ?: 0.0
                    ltgb1.compareTo(ltgb2)
                }
            }
            46 -> { //流通股本降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val ltgb1 = QuoteService.snapShotMap[m1.quote?.id]?.let { str2Double(it.ltgb) }
                        ?: 0.0
                    val ltgb2 = QuoteService.snapShotMap[m2.quote?.id]?.let { str2Double(it.ltgb) }
                        ?: 0.0
                    ltgb2.compareTo(ltgb1)
                }
            }
            47 -> { //总市值升序
                // Total market value uses zgb as Long times the latest price, with the same zero
                // fallbacks as the ltgb market-value branches.
                sortList = favorStocks.sortedWith { m1, m2 ->

                    val zsz1 =
                        QuoteService.snapShotMap[m1.quote?.id]?.let { (it.zgb?.toLong() ?: 0L) * (m1.quote?.getLatestPxVal() ?: 0.0) }
                            ?: 0.0
                    val zsz2 =
                        QuoteService.snapShotMap[m2.quote?.id]?.let { (m2.quote?.getLatestPxVal() ?: 0.0) * (it.zgb?.toLong() ?: 0L) }
                            ?: 0.0

                    zsz1.compareTo(zsz2)
                }
            }
            48 -> { //总市值降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val zsz1 =
                        QuoteService.snapShotMap[m1.quote?.id]?.let { (it.zgb?.toLong() ?: 0L) * (m1.quote?.getLatestPxVal() ?: 0.0) }
                            ?: 0.0
                    val zsz2 =
                        QuoteService.snapShotMap[m2.quote?.id]?.let { (m2.quote?.getLatestPxVal() ?: 0.0) * (it.zgb?.toLong() ?: 0L) }
                            ?: 0.0

                    zsz2.compareTo(zsz1)
                }
            }
            49 -> { //5分涨速升序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val fivemin1 =
                        (m1.quote as? GGQuote)?.let { it.compute5MinZS().replace("%", "").replace("+", "").toDouble() }
                            ?: (0.0)

                    val fivemin2 =
                        (m2.quote as? GGQuote)?.let { it.compute5MinZS().replace("%", "").replace("+", "").toDouble() }
                            ?: (0.0)

                    fivemin1.compareTo(fivemin2)
                }
            }
            50 -> { //5分涨速降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val fivemin1 =
                        (m1.quote as? GGQuote)?.let { it.compute5MinZS().replace("%", "").replace("+", "").toDouble() }
                            ?: (0.0)

                    val fivemin2 =
                        (m2.quote as? GGQuote)?.let { it.compute5MinZS().replace("%", "").replace("+", "").toDouble() }
                            ?: (0.0)

                    fivemin2.compareTo(fivemin1)
                }
            }
            51 -> { //主力净流入升序
                // getMainInflowFundVal is compared as Float; a null quote or value counts as 0f.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m1.quote?.getMainInflowFundVal() ?: 0f).compareTo(
                        m2.quote?.getMainInflowFundVal() ?: 0f
                    )
                }
            }
            52 -> { //主力净流入降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    (m2.quote?.getMainInflowFundVal() ?: 0f).compareTo(
                        m1.quote?.getMainInflowFundVal() ?: 0f
                    )
                }
            }
            53 -> { //主力净流入占比升序
                // The inflow ratio exists only on GGQuote; other quote types count as 0.0.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m1.quote as? GGQuote)?.getMainInflowFundProVal() ?: 0.0).compareTo(
                        ((m2.quote as? GGQuote)?.getMainInflowFundProVal() ?: 0.0)
                    )
                }
            }
            54 -> { //主力净流入占比降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    ((m2.quote as? GGQuote)?.getMainInflowFundProVal() ?: 0.0).compareTo(
                        ((m1.quote as? GGQuote)?.getMainInflowFundProVal() ?: 0.0)
                    )
                }
            }
            55 -> { //默认-->时间升序
                // A null createTime counts as 0L, so undated entries come first in ascending
                // order.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val d2 = (m2.createTime ?: 0L)
                    val d1 = (m1.createTime ?: 0L)
                    d1.compareTo(d2)
                }
            }
            56 -> { //默认-->时间降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val d2 = (m2.createTime ?: 0L)
                    val d1 = (m1.createTime ?: 0L)
                    d2.compareTo(d1)
                }
            }
            57 -> { //收藏后价格升序
                // addPrice is stored on the entry itself, not read from the quote; null counts as
                // 0.0.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val d2 = (m2.addPrice ?: 0.0)
                    val d1 = (m1.addPrice ?: 0.0)
                    d1.compareTo(d2)
                }
            }
            58 -> { //收藏后价格降序
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val d2 = (m2.addPrice ?: 0.0)
                    val d1 = (m1.addPrice ?: 0.0)
                    d2.compareTo(d1)
                }
            }
            59 -> { //收藏后涨跌升序
                // The key is the relative change from addPrice to the latest price, e.g. added at
                // 10.0 and now 12.0 gives 0.2, now 8.0 gives -0.2. A null or zero addPrice gives
                // 0.0 instead of dividing by zero.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val addPriceM2 = m2.addPrice ?: 0.0
                    val addPriceM1 = m1.addPrice ?: 0.0

                    // quote is read without a safe call here, unlike the other branches.
                    val addPriceZFM2 = if (addPriceM2 == 0.0) 0.0 else (m2.quote.getLatestPxVal() - addPriceM2) / addPriceM2
                    val addPriceZFM1 = if (addPriceM1 == 0.0) 0.0 else (m1.quote.getLatestPxVal() - addPriceM1) / addPriceM1

                    addPriceZFM1.compareTo(addPriceZFM2)
                }
            }
            60 -> { //收藏后涨跌降序
                // Same change-since-added key as type 59, with m2's value on the left for
                // descending order.
                sortList = favorStocks.sortedWith { m1, m2 ->
                    val addPriceM2 = m2.addPrice ?: 0.0
                    val addPriceM1 = m1.addPrice ?: 0.0

                    val addPriceZFM2 = if (addPriceM2 == 0.0) 0.0 else (m2.quote.getLatestPxVal() - addPriceM2) / addPriceM2
                    val addPriceZFM1 = if (addPriceM1 == 0.0) 0.0 else (m1.quote.getLatestPxVal() - addPriceM1) / addPriceM1

                    addPriceZFM2.compareTo(addPriceZFM1)
                }
            }
            else -> {
                // Returns the caller's list instance itself, unsorted, so later changes to
                // favorStocks show in the result.
                sortList = favorStocks
            }
        }

        return sortList
    }

    /**
     * Each known orderBy sorts plateStocks descending by one field, treating null as zero. An
     * unknown orderBy ignores plateStocks and returns StockService.favorBKs instead. The sorted
     * PlateStock list is returned as List<IRankTabList>, so PlateStock must be an IRankTabList.
     * Ties keep input order under the stable sort.
     */
    fun plateOptionalSort(orderBy: String, rule: String, plateStocks: ArrayList<PlateStock>): List<IRankTabList> {
        // favorBKs is read once, up front, and used only by the else branch.
        val dataBkTemp = StockService.favorBKs
        var sortList = when (orderBy) {
            "chgPct" -> { //板块-->涨跌幅
                // Change percent comes from computeZDF text, stripped of % and +, and parsed with
                // str2Double; a null quote counts as 0.0.
                plateStocks.sortedWith { m1, m2 ->
                    (m2.quote?.let { str2Double(it.computeZDF().replace("%", "").replace("+", "")) } ?: 0.0).compareTo(
                        m1.quote?.let { str2Double(it.computeZDF().replace("%", "").replace("+", "")) } ?: 0.0
                    )
                }
            }
            "upLimitCount" -> { //板块-->本日涨停
                // Counts are compared as Int with null as 0; the other count branches below follow
                // the same pattern.
                plateStocks.sortedWith { m1, m2 ->
                    (m2.upLimitCount ?: 0).compareTo(m1.upLimitCount ?: 0)
                }
            }
            "volume" -> { //板块-->成交量
                plateStocks.sortedWith { m1, m2 ->
                    (m2.volume ?: 0L).compareTo(m1.volume ?: 0L)
                }
            }
            "upCount" -> { //板块-->上涨家数
                plateStocks.sortedWith { m1, m2 ->
                    (m2.upCount ?: 0).compareTo(m1.upCount ?: 0)
                }
            }
            "value" -> { //板块-->成交额
                // value is compared as Float with null as 0f, as are the chgPct5, chgPct10 and
                // chgPct20 fields.
                plateStocks.sortedWith { m1, m2 ->
                    (m2.value ?: 0f).compareTo(m1.value ?: 0f)
                }
            }
            "turnoverRate" -> { //板块-->换手率
                // turnoverRate is read directly from the row rather than computed from a snapshot
                // as in stockOptionalSort.
                plateStocks.sortedWith { m1, m2 ->
                    (m2.turnoverRate ?: 0.0).compareTo(m1.turnoverRate ?: 0.0)
                }
            }
            "chgPct5" -> { //板块-->5分钟涨幅
                plateStocks.sortedWith { m1, m2 ->
                    (m2.chgPct5 ?: 0f).compareTo(m1.chgPct5 ?: 0f)
                }
            }
            "downLimitCount" -> { //板块-->本日跌停
                plateStocks.sortedWith { m1, m2 ->
                    (m2.downLimitCount ?: 0).compareTo(m1.downLimitCount ?: 0)
                }
            }
            "downCount" -> { //板块-->下跌家数
                plateStocks.sortedWith { m1, m2 ->
                    (m2.downCount ?: 0).compareTo(m1.downCount ?: 0)
                }
            }
            "chgPct10" -> { //板块-->10分钟涨幅
                plateStocks.sortedWith { m1, m2 ->
                    (m2.chgPct10 ?: 0f).compareTo(m1.chgPct10 ?: 0f)
                }
            }
            "chgPct20" -> { //板块-->20分钟涨幅
                plateStocks.sortedWith { m1, m2 ->
                    (m2.chgPct20 ?: 0f).compareTo(m1.chgPct20 ?: 0f)
                }
            }
            "risingFaster" -> { //板块-->涨幅榜
                // risingFaster is compared as Double, null counting as 0.0.
                plateStocks.sortedWith { m1, m2 ->
                    ((m2.risingFaster ?: 0.0).compareTo(m1.risingFaster ?: 0.0))
                }
            }
            else -> {
                // favorBKs is returned unsorted, but it still passes through the reversal below
                // when rule is not "desc".
                dataBkTemp
            }
        }
        // the comparators sort descending; any other rule flips the order
        if (rule != "desc") sortList = sortList.asReversed()
        // asReversed returns a view backed by the sorted list, or by favorBKs in the else case,
        // not a copy. After reversal, entries with equal keys appear in reverse input order.
        return sortList
    }

}
