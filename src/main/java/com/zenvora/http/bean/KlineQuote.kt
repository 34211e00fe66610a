/*
 * Models one K-line bar that Gson fills from short JSON keys, with every raw number kept as a
 * nullable string. Getter methods turn those strings into floats, each with its own fallback:
 * price getters return 0 on any failure, and margin and share-count getters return NaN when
 * missing. Indicator results and per-chart-index fund values are attached afterwards through the
 * mutable body properties. Only constructor properties take part in the data class equals,
 * hashCode, copy and toString.
 */
package com.zenvora.http.bean

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import com.google.gson.annotations.SerializedName
import com.zenvora.base.utils.toMillisecond
import java.io.Serializable

/**
 * Divides by the power of ten at or below the value and multiplies back, so the result is about
 * the input as a Float: 12345.0 gives order 10000 and returns 12345f. A negative input makes log10
 * NaN, which gives exponent 0, and the value passes through.
 */
fun Double.unitTool(): Float {
    // Needed because log10(0) is negative infinity, which makes order 0 and the result 0/0 = NaN.
    if (this == 0.0)return 0f
    val order = 10.0.pow(floor(log10(this)).toInt())
    return (this/order*order).toFloat()
}

data class KlineQuote(
    /**
     * 成交额
     */
    @SerializedName("AM")
    val value: String?,
    /**
     * 收盘价
     */
    @SerializedName("C")
    val closePx: String?,
    /**
     * 换手率
     */
    @SerializedName("TR")
    var hsl: String?,
    /**
     * 时间
     */
    @SerializedName("T")
    val time: String?,
    /**
     * 昨收价
     */
    @SerializedName("PC")
    val prevClose: String?,
    /**
     * 均价
     */
    @SerializedName("V")
    val avgPx: String?,
    /**
     * 成交量
     */
    @SerializedName("VL")
    val volume: String?,
    /**
     * 最高价
     */
    @SerializedName("H")
    var highPx: String?,
    /**
     * 最低价
     */
    @SerializedName("L")
    var lowPx: String?,
    /**
     * 开盘价
     */
    @SerializedName("O")
    val openPx: String?,
    /**
     * 小单
     */
    @SerializedName("SD")
    val smallOrder: String?,
    /**
     * 中单
     */
    @SerializedName("MD")
    var middleOrder: String?,
    /**
     * 大单
     */
    @SerializedName("LD")
    var largeOrder: String?,
    /**
     * 超大单
     */
    @SerializedName("XLD")
    var superLargeOrder: String?,
    /**
     * 融资买入额
     */
    @SerializedName("RZ")
    val finance: String?,
    /**
     * 融券卖出额
     */
    @SerializedName("RJ")
    val securitiesLoan: String?,
    /**
     * 流通股本
     */
    @SerializedName("LG")
    val ltgb: String?
) : Serializable {

    /**
     * A null closePx throws at !! and bad text throws on parse; both are caught, so a missing
     * close reads as 0, as in the other price getters.
     */
    fun closePrice(): Float {
        return try {
            this.closePx!!.toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    fun openPrice(): Float {
        return try {
            this.openPx!!.toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    fun highPrice(): Float {
        return try {
            this.highPx!!.toFloat()
        } catch (e: Throwable) {
            0f
        }

    }

    fun lowPrice(): Float {
        return try {
            this.lowPx!!.toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    fun avgPrice(): Float {
        return try {
            this.avgPx!!.toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    fun preClose(): Float {
        return try {
            this.prevClose!!.toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    /**
     * A null time gives 0, but a non-numeric time is not caught and throws.
     */
    fun time(): Long {
        return this.time?.toLong()?.toMillisecond() ?: 0
    }

    /**
     * Null reads as 0, but unlike the price getters, unparsable text throws here.
     */
    fun volume(): Float {
        return if (this.volume == null) 0f else this.volume.toDouble().unitTool()
    }

    fun value(): Float {
        return if (this.value == null) 0f else this.value.toDouble().unitTool()
    }

    fun smallOrder(): Float {
        return if (this.smallOrder == null) 0f else this.smallOrder.toFloat()
    }

    fun middleOrder(): Float {
        return this.middleOrder?.toFloat() ?: 0f
    }

    fun largeOrder(): Float {
        return this.largeOrder?.toFloat() ?: 0f
    }

    fun superOrder(): Float {
        return this.superLargeOrder?.toFloat() ?: 0f
    }

    /**
     * Missing margin values return NaN rather than 0, so they spread through arithmetic instead of
     * posing as real zeros.
     */
    fun mixFund(): Float {
        return if (this.finance == null) Float.NaN else this.finance.toFloat()
    }

    fun mixConpous(): Float {
        return if (this.securitiesLoan == null) Float.NaN else this.securitiesLoan.toFloat()
    }

    fun ltgbVal(): Float {
        return if (this.ltgb == null) Float.NaN else this.ltgb.toFloat()
    }

    /**
     * Uses the stored turnover when present. Otherwise it divides ltgbVal by volume(), which gives
     * NaN when ltgb is missing and Infinity when volume is 0.
     */
    fun getHsl_2(): Float {
        return if (this.hsl.isNullOrEmpty()) {
            this.ltgbVal() / this.volume()
        } else {
            this.hsl!!.toFloat()
        }
    }

    /**
     * NaN if either side is missing: finance "500" with no securitiesLoan gives NaN, not 500.
     */
    fun lrce(): Float {
        return mixFund() - mixConpous()
    }

    /**
     * Missing prices count as 0: 11, 9 and 10 give 10, but 11, missing and 10 give 7.
     */
    fun typ(): Float {
        return (highPrice() + lowPrice() + closePrice()) / 3
    }

    /**
     * Created on the first set call, with one value per chart index. The getter returns NaN both
     * before any set and for an index that was never set. The JG and GSD pairs below work the same
     * way.
     */
    private var mZlDataMap: MutableMap<Int, Float>? = null
    fun setZLZJ(chartIndex: Int, zlData: Float) {
        mZlDataMap = mZlDataMap ?: mutableMapOf()
        mZlDataMap!![chartIndex] = zlData
    }

    fun getZLZJ(chartIndex: Int): Float {
        return mZlDataMap?.let {
            it[chartIndex] ?: Float.NaN
        } ?: Float.NaN
    }


    private var mJgDataMap: MutableMap<Int, Float>? = null

    fun setJGZJ(chartIndex: Int, jgData: Float) {
        mJgDataMap = mJgDataMap ?: mutableMapOf()
        mJgDataMap!![chartIndex] = jgData
    }

    fun getJGZJ(chartIndex: Int): Float {
        return mJgDataMap?.let {
            it[chartIndex] ?: Float.NaN
        } ?: Float.NaN
    }

    private var mGsdDataMap: MutableMap<Int, Float>? = null
    fun setGSDZJ(chartIndex: Int, gsdData: Float) {
        mGsdDataMap = mGsdDataMap ?: mutableMapOf()
        mGsdDataMap!![chartIndex] = gsdData
    }

    fun getGSDZJ(chartIndex: Int): Float {
        return mGsdDataMap?.let {
            it[chartIndex] ?: Float.NaN
        } ?: Float.NaN
    }

    // 主力净流入，未设置时取超大单与大单之和
    var netMainInflow: Float = 0f
        get() {
            // An explicit 0 is also replaced: with superOrder 300 and largeOrder 200, the getter
            // returns 500 whether the field was never set or was set to 0.
            return if (field == 0f) {
                superOrder() + largeOrder()
            } else field
        }

    var percent = 0f

    /**
     * The type is nullable yet the value starts as NaN, so readers must handle both null and NaN.
     */
    var marketProfitAndLossValue: Float? = Float.NaN

    // ma数据
    var maData: MaData? = null

    // 成交量数据
    var volumeMAData: VolumeMAData? = null

    // boll数据
    var bollData: BollData? = null

    // macd数据
    var macdData: MacdData? = null

    // KDJ数据
    var kdjData: KdjData? = null

    // RSI数据
    var rsiData: RsiData? = null

    // CCI数据
    var cciData: CciData? = null

    var zjsData: ZjsData? = null

    var rangeType: String = ""

    //cyq数据
    var cycData: CycData? = null

    var showCyc: Boolean = false

    //BIAS数据
    var biasData: BiasData? = null

    var DKJC: DKJCData? = null

    var CDHJD: CDHJDData? = null

    /**
     * This is separate from the upper-case ZJCF property below; the two are set independently.
     */
    var zjcf: ZJCFData? = null

    // 北向资金持股数据
    var bxzjData: StockBxzjHistory? = null

    var lrceData: LrceData? = null

    var lhbIcons: String? = null

    var cmfbEnergyHisData: CmfbEnergyHisData? = null
    var cmfbDerHisData: CmfbDerHisData? = null

    //WR数据
    var wrData: WRData? = null

    var ZJCF: ZJCFData? = null

    //涨跌
    var zd: Float = 0f

    var zljjUkeyStockDegreeHisData: ZljjUkeyStockDegreeHisData? = null

    var jgzfTransaction: JGZFTransactionData? = null

    var ldzfDataInfo: LDZFDataInfo? = null

    var seatMonitorRecordsData: List<SeatMonitorRecordsDataWrapper>? = null

    var vnsCirShareholderTenData: VnsCirShareholderTenData? = null
    var vnsStockInstsHoldSummary1qData: VnsStockInstsHoldSummary1qData? = null

    var vnsPrivFundsTradeRecordsData: VnsPrivFundsTradeRecordsData? = null

    var icons: String = ""

    var zltjSignal: String = ""

    /**
     * These chip-health and activity values start as NaN until they are filled in.
     */
    var chipsHealth: Float = Float.NaN

    var chipsHealthShow: Float = Float.NaN

    var chipsHealthEdge: Float = Float.NaN

    var stockActivity: Float = Float.NaN

    var stockActivityShow: Float = Float.NaN

    var stockActivityEdge: Float = Float.NaN

    var vnsStockSignsLeadingData: VnsStockSignsLeadingData? = null
}
