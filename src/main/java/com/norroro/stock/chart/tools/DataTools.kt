/*
 * Converts network quote beans into chart models and maps chart indicators to tab types and back.
 * Legacy bars and live snapshots become KlineQuote, and kLineQuoteToKLineInfo turns a KlineQuote
 * into a KLineInfo. The two converters that take a previous close also write the change amount zd
 * and the ratio percent onto the quote. Snapshot prices are rescaled by an adjustment factor
 * through two private string helpers.
 */
package com.norroro.stock.chart.tools

import com.norroro.stock.chart.data.KLineInfo
import com.norroro.stock.chart.data.ZJ
import com.norroro.stock.chart.view.kline.KLineIndex
import com.zenvora.chart.model.FQType
import com.zenvora.chart.model.TabType
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LegacyKLines
import com.zenvora.http.bean.SnapeShotBean

/**
 * 数据转换工具
 */
object DataTools {
    /**
     * A missing time, volume or value becomes 0, and a missing average price becomes NaN. Fund
     * flows are grouped so that zl is super plus large plus middle orders, jg is super plus large,
     * and gsd is middle alone. upOrDown takes percent as it stood on entry, because zd and percent
     * are rewritten after construction. For example, close 10.5 against a previous close of 10
     * gives zd 0.5 and percent 0.05, a ratio rather than a percentage.
     */
    fun kLineQuoteToKLineInfo(klineQuote: KlineQuote,preCLosePrice: Float? = null):KLineInfo{
        return KLineInfo(
            date = klineQuote.time?.toLongOrNull() ?: 0L,
            openPrice = klineQuote.openPrice(),
            closePrice = klineQuote.closePrice(),
            highPrice = klineQuote.highPrice(),
            lowerPrice = klineQuote.lowPrice(),
            upOrDown = klineQuote.percent,
            avgPrice = klineQuote.avgPx?.toFloatOrNull() ?: Float.NaN,
            volume = klineQuote.volume?.toDouble()?.toLong() ?: 0,
            turnVolume = klineQuote.value?.toDouble()?.toLong() ?: 0,
            preCLosePrice = preCLosePrice ?: klineQuote.preClose(),
            zj = ZJ(
                zl = klineQuote.superOrder() + klineQuote.largeOrder() + klineQuote.middleOrder(),
                jg = klineQuote.superOrder() + klineQuote.largeOrder(),
                gsd = klineQuote.middleOrder()
            ),
            dataTag = klineQuote
        ).also {
            // Uses the explicit argument, falling back to klineQuote.preClose() when it is null.
            val lastClose = preCLosePrice ?: klineQuote.preClose()
            klineQuote.zd = klineQuote.closePrice() - lastClose             //涨跌额

            // With a previous close of 0 or less, percent keeps its old value, but zd is still
            // written.
            if (lastClose > 0) {
                klineQuote.percent = klineQuote.zd / lastClose  //涨跌幅
            }
        }
    }

    /**
     * The result carries only the bar's prices, volume, value and hsl, with every order, finance
     * and loan field null. Without a previous close the bar's own open is the base, so open 20 and
     * close 21 give zd 1 and percent 0.05.
     */
    fun legacyKLinesToKlineQuote(legacyKLines: LegacyKLines,preCLosePrice: Float?):KlineQuote{
        return KlineQuote(
            time = legacyKLines.time,
            openPx = legacyKLines.openPx,
            highPx = legacyKLines.highPx,
            lowPx = legacyKLines.lowPx,
            closePx = legacyKLines.closePx,
            volume = legacyKLines.volume,
            value = legacyKLines.value,
            hsl = legacyKLines.hsl,
            prevClose = null, avgPx = null, smallOrder = null, middleOrder = null, largeOrder = null,
            superLargeOrder = null, finance = null, securitiesLoan = null, ltgb = null
        ).also {
            val lastClose = preCLosePrice ?: legacyKLines.openPx()
            it.zd = legacyKLines.closePx() - lastClose             //涨跌额
            if (lastClose > 0) {
                it.percent = it.zd / lastClose  //涨跌幅
            }
        }
    }

    /**
     * latestPx becomes the close, and zljlr becomes netMainInflow, or 0 when it is absent.
     */
    fun snapshotBeanToKlineQuote(
        snapshotBean: SnapeShotBean,
        fqType: FQType
    ): KlineQuote {
        if (fqType == FQType.None) {
            return KlineQuote(
                time = snapshotBean.time,
                openPx = snapshotBean.openPx,
                highPx = snapshotBean.highPx,
                lowPx = snapshotBean.lowPx,
                closePx = snapshotBean.latestPx,
                volume = snapshotBean.volume,
                value = snapshotBean.value,
                hsl = snapshotBean.hsl,
                prevClose = snapshotBean.prevClose,
                avgPx = snapshotBean.avgPx,
                ltgb = snapshotBean.ltgb,
                superLargeOrder = snapshotBean.superLargeOrder,
                largeOrder = snapshotBean.largeOrder,
                middleOrder = snapshotBean.middleOrder,
                smallOrder = snapshotBean.smallOrder,
                finance = null, securitiesLoan = null,
            ).apply {
                netMainInflow =snapshotBean.zljlr?.toFloat() ?: 0f
            }
        } else {
            // A null, NaN or infinite factor falls back to 1, so prices then pass through
            // unchanged.
            val fqFactor: Float = when(fqType) {
                FQType.Before -> snapshotBean.A1
                FQType.After -> snapshotBean.A2
                else -> 1f
            }.let {
                if (it?.isFinite() == true) it else 1f
            }

            // Prices are multiplied and volume is divided, so with factor 0.5 a price "10" becomes
            // "5.0" and a volume "1000" becomes "2000.0". Value, hsl, ltgb and the order fields
            // are copied untouched.
            return KlineQuote(
                time = snapshotBean.time,
                openPx = timesFqFactor(snapshotBean.openPx, fqFactor),
                highPx = timesFqFactor(snapshotBean.highPx, fqFactor),
                lowPx = timesFqFactor(snapshotBean.lowPx, fqFactor),
                closePx = timesFqFactor(snapshotBean.latestPx, fqFactor),
                volume = divFqFactor(snapshotBean.volume, fqFactor),
                value = snapshotBean.value,
                hsl = snapshotBean.hsl,
                prevClose = timesFqFactor(snapshotBean.prevClose, fqFactor),
                avgPx = timesFqFactor(snapshotBean.avgPx,fqFactor),
                ltgb = snapshotBean.ltgb,
                superLargeOrder = snapshotBean.superLargeOrder,
                largeOrder = snapshotBean.largeOrder,
                middleOrder = snapshotBean.middleOrder,
                smallOrder = snapshotBean.smallOrder,
                finance = null, securitiesLoan = null,
            ).apply {
                netMainInflow =snapshotBean.zljlr?.toFloat() ?: 0f
            }
        }
    }

    /**
     * A bar is up when it closes above its open. When open equals close, it is up only if the open
     * is at least the previous close: open and close 10 with a previous close of 9.8 is up, but
     * with 10.2 it is not. NaN prices fail both comparisons and fall to the previous-close test.
     */
    fun kLineInfoIsUp(kLineInfo: KLineInfo):Boolean {
        return kLineInfo.openPrice < kLineInfo.closePrice ||
                (!(kLineInfo.openPrice > kLineInfo.closePrice) &&
                        kLineInfo.openPrice >= kLineInfo.preCLosePrice)
    }

    /**
     * TurnOver and Volume both map to VOL, so a round trip through tabTypeTokLineIndex turns
     * Volume into TurnOver.
     */
    fun kLineIndexToTabType(kLineIndex: KLineIndex):TabType {
        return when(kLineIndex) {
            KLineIndex.UNKNOWN -> TabType.NONE
            KLineIndex.KLine -> TabType.MA
            KLineIndex.BOLL -> TabType.BOLL
            KLineIndex.CYC -> TabType.CYC
            KLineIndex.KDJ -> TabType.KDJ
            KLineIndex.MACD -> TabType.MACD
            KLineIndex.RSI -> TabType.RSI
            KLineIndex.TurnOver -> TabType.VOL
            KLineIndex.Volume -> TabType.VOL
            KLineIndex.CCI -> TabType.CCI
            KLineIndex.WR -> TabType.WR
            KLineIndex.BIAS -> TabType.BIAS
        }
    }

    /**
     * NONE and any other unlisted tab fall to UNKNOWN.
     */
    fun tabTypeTokLineIndex(tabType: TabType):KLineIndex {
        return when(tabType) {
            TabType.MA -> KLineIndex.KLine
            TabType.BOLL -> KLineIndex.BOLL
            TabType.CYC -> KLineIndex.CYC
            TabType.KDJ -> KLineIndex.KDJ
            TabType.MACD -> KLineIndex.MACD
            TabType.RSI -> KLineIndex.RSI
            TabType.VOL -> KLineIndex.TurnOver
            TabType.CCI -> KLineIndex.CCI
            TabType.WR -> KLineIndex.WR
            TabType.BIAS -> KLineIndex.BIAS
            else -> KLineIndex.UNKNOWN
        }
    }

    /**
     * A null value stays null, and text that is not a number is returned unchanged; otherwise the
     * float's text form is returned, such as "5.0".
     */
    private fun timesFqFactor(value: String?, fqFactor: Float):String? {
        if (value == null) { return null }
        return value.toFloatOrNull()?.let {
            (it * fqFactor).toString()
        } ?: value
    }

    /**
     * This works like timesFqFactor but divides, so a factor of 0 turns a positive volume into
     * "Infinity".
     */
    private fun divFqFactor(value: String?, fqFactor: Float):String? {
        if (value == null) { return null }
        return value.toFloatOrNull()?.let {
            (it / fqFactor).toString()
        } ?: value
    }
}
