/*
 * Builds chip-distribution data for a stock as an RxJava Observable, either by parsing a
 * server-computed distribution or by estimating today's distribution locally. The public
 * getCmfbNew compares the quote's period with the current one and routes to one of these two
 * paths. The local path fetches the previous period's distribution through the parsing path and
 * zips it with a live snapshot. It spreads both onto a one-cent price grid, blends them, and
 * rebins the result into 100 bars. calculationCostPrice and getPcost then turn cumulative volume
 * into 5/15/50/85/95 percent cost prices.
 */
package com.zenvora.chart.fragment

import android.util.SparseArray
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.model.FQType
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.CmfbNewData
import com.zenvora.http.bean.KlineQuote
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class LoadCmfbHelper(
    private val loadKLineHelper: LoadKLineHelper
) {

    /**
     * @param code 股票代码
     * @param klineQuote 最新一条数据
     * @param adj 复权方式
     */
    fun getCmfbNew(
        code: String?,
        klineQuote: KlineQuote,
        preKLineQuote: KlineQuote?,
        adj: FQType
    ): Observable<CmfbNewData> {
        // A null code throws here, at call time, before any Observable exists, so it never reaches
        // a subscriber's error handler.
        if (code == null) throw RuntimeException("股票代码不存在！")
        // Equal time2YearMonth values for the quote and the current clock select the locally
        // computed distribution; any other period is fetched from the server as-is.
        return if (klineQuote.time().time2YearMonth() == System.currentTimeMillis().time2YearMonth()) {
            getTodayCmfbNew(code, preKLineQuote, adj)
        } else {
            getCmfbNew(code, klineQuote.time().time2YearMonth(), adj, false)
        }
    }

    /**
     * 获取筹码分布信息新版
     * @param code 股票代码
     * @param adj 复权方式
     */
    private fun getCmfbNew(
        code: String,
        tradeDate: String,
        adj: FQType,
        isHistory: Boolean
    ): Observable<CmfbNewData> {
        // The local path passes true to read the previous period from the history endpoint, while
        // the public path passes false.
        return (if (isHistory) {
            RetrofitManager.model.getHistoryCmfbNew(code, tradeDate, adj.value)
        } else {
            RetrofitManager.model.getCmfbNew(code, tradeDate, adj.value)
        })
            .observeOn(Schedulers.computation())
            .map {
                // A response without an info object yields the NaN placeholder instead of an
                // error.
                val info = it.optJSONObject("info") ?: return@map createCmfbNewData()
                val cmIndexList = ArrayList<Int>(4)
                val cmVols = ArrayList<Float>(100)
                // cmIndex1~4
                for (index in 1..4) {
                    cmIndexList.add(info.optInt("cmIndex$index"))
                }
                // vol1~100
                for (index in 1..100) {
                    // Buckets are read in key order vol1..vol100, so calculationCostPrice always
                    // receives exactly 100 entries; missing keys parse as NaN.
                    cmVols.add(info.optDouble("vol$index").toFloat())
                }
                val maxPrice = info.optDouble("maxPrice").toFloat()
                val minPrice = info.optDouble("minPrice").toFloat()
                val costPrice = calculationCostPrice(
                    VOL = cmVols,
                    maxPrice = maxPrice,
                    minPrice = minPrice
                )
                // Concentration is the spread of two cost prices over their sum: with a 15% cost
                // of 10 and an 85% cost of 12, the 70% value is 2/22 ≈ 0.091.
                val cmfbNewData = CmfbNewData(
                    cyqkClose = info.optDouble("cyqkClose").toFloat(),
                    tradeDate = info.optLong("tradeDate"),
                    averageCost = info.optDouble("averageCost").toFloat(),
                    stuckClose = info.optDouble("stuckClose").toFloat(),
                    priceAdjFactor = info.optDouble("priceAdjFactor").toFloat(),
                    volAdjFactor = info.optDouble("volAdjFactor").toFloat(),
                    maxPrice = maxPrice,
                    minPrice = minPrice,
                    cmIndexList = cmIndexList,
                    cmVols = cmVols,
                    _5CostPrice = costPrice[0],
                    _15CostPrice = costPrice[1],
                    _50CostPrice = costPrice[2],
                    _85CostPrice = costPrice[3],
                    _95CostPrice = costPrice[4],
                    _70Concentration = (costPrice[3] - costPrice[1]) / (costPrice[3] + costPrice[1]),
                    _90Concentration = (costPrice[4] - costPrice[0]) / (costPrice[4] + costPrice[0]),
                )
                return@map cmfbNewData
            }
            .subscribeOn(Schedulers.computation())
    }

    /**
     * 当日筹码分布：以上一周期的筹码为基础，叠加当日快照行情计算
     */
    private fun getTodayCmfbNew(
        code: String,
        preKLineQuote: KlineQuote?,
        adj: FQType
    ): Observable<CmfbNewData> {
        // The placeholder's NaN max/min makes the check below false, so a missing previous quote
        // simply starts from an empty grid.
        val preChipEmitter = if (preKLineQuote == null) {
            Observable.just(createCmfbNewData())
        } else {
            getCmfbNew(code, preKLineQuote.time().time2YearMonth(), adj, true)
        }
        // zip emits only once both the previous distribution and the snapshot have arrived, and it
        // pairs them one to one.
        return Observable.zip(
            preChipEmitter,
            QuerySnapshotHelper.querySnapshot(code)
        ) { preChip, snapshot ->
            var priceAdjFactor = 1f
            var volAdjFactor = 1f
            // These bounds are in cents; the extreme starting values let the snapshot's own range
            // replace them when there is no previous distribution.
            var high = 0
            var low = 9999_99
            //key:价格  v:对应筹码量
            val map = SparseArray<Float>()
            if (preChip.maxPrice > 0 && preChip.minPrice > 0) {
                // Each of the 100 previous buckets is expanded to whole cents. With min 10 and max
                // 11, bucket i covers the single cent 1000+i-1 and gets all of that bucket's
                // volume.
                for (i in 1..100) {
                    val pStart =
                        floor((((preChip.maxPrice - preChip.minPrice) * (i - 1)) / 100 + preChip.minPrice) * 100)
                            .toInt()
                    val pEnd =
                        floor((((preChip.maxPrice - preChip.minPrice) * i) / 100 + preChip.minPrice) * 100)
                            .toInt()
                    // When a bucket rounds to zero cents, the loop below writes nothing, so the
                    // non-finite quotient is never stored.
                    val v = preChip.cmVols[i - 1] / (pEnd - pStart)
                    for (p in pStart until pEnd) {
                        map.put(p, v)
                    }
                }

                // Previous adjustment factors rescale today's prices and volume only for the After
                // mode; otherwise both stay 1.
                if (adj == FQType.After) {
                    priceAdjFactor = preChip.priceAdjFactor
                    volAdjFactor = preChip.volAdjFactor
                }
                high = floor(preChip.maxPrice * 100).toInt()
                low = floor(preChip.minPrice * 100).toInt()
            }
            // Any absent or unparseable snapshot field ends the calculation with the placeholder.
            val klineQuote = snapshot.info[code] ?: return@zip createCmfbNewData()
            // 最高价
            val highPrice =
                (klineQuote.highPx?.toFloatOrNull() ?: return@zip createCmfbNewData()) * priceAdjFactor + 0.01f
            // 最低价
            val lowPrice =
                (klineQuote.lowPx?.toFloatOrNull() ?: return@zip createCmfbNewData()) * priceAdjFactor - 0.01f
            // 开盘价
            val openPrice =
                (klineQuote.openPx?.toFloatOrNull() ?: return@zip createCmfbNewData()) * priceAdjFactor
            // 收盘价
            val closePrice =
                (klineQuote.latestPx?.toFloatOrNull() ?: return@zip createCmfbNewData()) * priceAdjFactor
            // 成交量
            val tradeVolume = BigDecimal(
                klineQuote.volume?.toDoubleOrNull() ?: return@zip createCmfbNewData()
            ).times(
                BigDecimal(volAdjFactor.toString())
            )
            // 换手率（不复权）
            val turnover = klineQuote.hsl?.toFloatOrNull() ?: return@zip createCmfbNewData()
            // Volume is divided by the day's price span, which is already widened by 0.01 on each
            // side, plus another 0.02; this gives the peak volume per unit used in the triangle
            // below.
            val total = tradeVolume.divide(
                BigDecimal(highPrice - lowPrice + 0.02),
                6,
                RoundingMode.HALF_UP
            ).toDouble()
            // avg is the open/close midpoint in cents, and it is the apex of the day's triangular
            // volume shape.
            val avg = floor(100 * (openPrice + closePrice) / 2)
            val high0 = floor(100 * highPrice).toInt()
            val low0 = floor(100 * lowPrice).toInt()

            //找出最高最低价：最新交易日的与过去的最高最低价比较取极值
            high = max(high, high0)
            low = min(low, low0)

            //便利价格区间，将对应价格的量合并起来
            var v0: Float
            var v1: Float
            for (i in low..high) {
                v0 = map[i] ?: 0f
                v1 = 0f
                // Volume rises linearly from zero at low0 to total at avg, then falls back to zero
                // at high0. For example, with low0 1000, avg 1010 and i 1005, v1 = total ×
                // (−5)/(−10) = total/2.
                if (low0 <= i && i < avg) {
                    v1 = (total * (low0 - i) / (low0 - avg)).toFloat()
                } else if (avg <= i && i <= high0) {
                    v1 = (total * (high0 - i) / (high0 - avg)).toFloat()
                }
                // Zero-width sides, such as avg equal to high0, divide 0 by 0; the result is
                // forced to zero instead of poisoning the sums.
                if (!v1.isFinite()) v1 = 0f
                // Turnover weights today's shape against the carried-over volume at each cent.
                map.put(i, v1 * turnover + v0 * (1 - turnover))
            }
            while (map[low] == null && low < high) low++
            while (map[high] == null && low < high) high--

            //筹码价格
            val chips = ArrayList<Float>()
            //累计筹码量
            val vs = ArrayList<BigDecimal>()
            //筹码量
            val vols = ArrayList<BigDecimal>()
            var cyqkClose = BigDecimal.ZERO
            //筹码宽度单位
            val width = ceil((high - low + 1) / 100F).toInt()

            //将分散的重新合并成100根，将对应区间量累加
            var p: Float
            var v: BigDecimal
            for (i in 0 until 100) {
                val pStart = low + width * i
                val pEnd = low + width * (i + 1)
                v = BigDecimal.ZERO
                for (p in pStart until pEnd) {
                    v = v.add(
                        map[p]?.let { fl ->
                            BigDecimal(fl.toString())
                        } ?: BigDecimal.ZERO
                    )
                }
                vols.add(v)
                // Each bar is labelled with its upper edge converted back to a price.
                p = pEnd / 100f
                chips.add(p)
                if (vs.isEmpty()) {
                    vs.add(v)
                } else {
                    vs.add(v.add(vs[vs.size - 1]))
                }
                // Only bars whose upper edge lies below the close count toward the profitable
                // share, which is then divided by the total.
                if (p < closePrice) cyqkClose = cyqkClose.add(v)
            }
            val last = vs.last()
            cyqkClose = cyqkClose.divide(
                last,
                6,
                RoundingMode.HALF_UP
            )
            // Dividing the running sums by the last one turns them into cumulative shares ending
            // at 1, which getPcost expects.
            val pTupe = getPcost(vs.map { bigDecimal ->
                bigDecimal.divide(
                    last,
                    6,
                    RoundingMode.HALF_UP
                )
            }, chips)

            // Prices and volume were already scaled by the factors above, so the result reports
            // factors of 1; the trade date is left at 0.
            return@zip CmfbNewData(
                cyqkClose = cyqkClose.toFloat(),
                tradeDate = 0,
                averageCost = pTupe[2],
                stuckClose = 0f,
                priceAdjFactor = 1f,
                volAdjFactor = 1f,
                // 最高价
                maxPrice = high / 100f,
                // 最低价
                minPrice = low / 100f,
                cmIndexList = mutableListOf(0, 0, 0, 0),
                cmVols = vols.map { it.toFloat() }.toMutableList(),
                _5CostPrice = pTupe[0],
                _15CostPrice = pTupe[1],
                _50CostPrice = pTupe[2],
                _85CostPrice = pTupe[3],
                _95CostPrice = pTupe[4],
                _70Concentration = (pTupe[3] - pTupe[1]) / (pTupe[3] + pTupe[1]),
                _90Concentration = (pTupe[4] - pTupe[0]) / (pTupe[4] + pTupe[0]),
            )
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * This is the shared placeholder for missing data: NaN prices, zero factors and empty lists,
     * which fail the positive-price check above.
     */
    private fun createCmfbNewData() = CmfbNewData(
        cyqkClose = Float.NaN,
        tradeDate = 0,
        averageCost = Float.NaN,
        stuckClose = Float.NaN,
        priceAdjFactor = 0f,
        volAdjFactor = 0f,
        maxPrice = Float.NaN,
        minPrice = Float.NaN,
        cmIndexList = mutableListOf(),
        cmVols = mutableListOf()
    )


    /**
     *
     * 计算成本
     */
    private fun calculationCostPrice(
        VOL: List<Float>,
        maxPrice: Float,
        minPrice: Float
    ): List<Float> {
        val cumulativeVolumes = ArrayList<Float>()
        // 对VOL求累加
        var cumulativeVolume: Float = 0f
        for (number in VOL) {
            cumulativeVolume += number
            cumulativeVolumes.add(cumulativeVolume)
        }
        // Index 99 requires exactly 100 buckets; a zero total makes every share NaN, and then no
        // threshold is ever met.
        val totalVolume = cumulativeVolumes[99]
        val cumulativeShares = ArrayList<Float>()
        for (number in cumulativeVolumes) {
            cumulativeShares.add(1f * number / totalVolume)
        }
        // 5%，15%，50%，85%，95%成本
        var item5: Float = -1f
        var item15: Float = -1f
        var item50: Float = -1f
        var item85: Float = -1f
        var item95: Float = -1f
        // 每档价格宽度
        val maxPricePercent: Float = (maxPrice - minPrice) / VOL.size
        // Each percentile is the upper edge of the first bucket whose share exceeds the threshold.
        // For example, with min 10, max 20 and 50% first exceeded at index 49, item50 = 10 + 50 ×
        // 0.1 = 15; unmet thresholds stay at −1.
        cumulativeShares.forEachIndexed { index, v ->
            val i = index + 1
            // 判断 v 落在哪个区间
            if (v > 0.05 && item5 == -1f) {
                item5 = minPrice + i * maxPricePercent
            }
            if (v > 0.15 && item15 == -1f) {
                item15 = minPrice + i * maxPricePercent
            }
            if (v > 0.5 && item50 == -1f) {
                item50 = minPrice + i * maxPricePercent
            }
            if (v > 0.85 && item85 == -1f) {
                item85 = minPrice + i * maxPricePercent
            }
            if (v > 0.95 && item95 == -1f) {
                item95 = minPrice + i * maxPricePercent
            }
        }
        return listOf(item5, item15, item50, item85, item95)
    }

    // vs: 累计筹码占比, chips: 对应价格
    private fun getPcost(vs: List<BigDecimal>, chips: List<Float>): List<Float> {
        // vs and chips are read by the same index, and a percentile is the first chip price whose
        // cumulative share exceeds its threshold.
        val i = vs.size - 1
        // 0.05,0.15,0.5,0.85,0.95
        var item5: Float = 0f
        var item15: Float = 0f
        var item50: Float = 0f
        var item85: Float = 0f
        var item95: Float = 0f
        // An empty list, or a threshold never exceeded, leaves the matching cost at the 0
        // sentinel.
        if (i >= 0) {
            for (i in 0..i) {
                if (item5 == 0f && vs[i].toFloat() > 0.05) {
                    item5 = chips[i]
                }
                if (item15 == 0f && vs[i].toFloat() > 0.15) {
                    item15 = chips[i]
                }
                if (item50 == 0f && vs[i].toFloat() > 0.5) {
                    item50 = chips[i]
                }
                if (item85 == 0f && vs[i].toFloat() > 0.85) {
                    item85 = chips[i]
                }
                if (item95 == 0f && vs[i].toFloat() > 0.95) {
                    item95 = chips[i]
                }
            }
        }
        return listOf(item5, item15, item50, item85, item95)
    }
}
