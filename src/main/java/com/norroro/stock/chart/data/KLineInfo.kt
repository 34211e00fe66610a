package com.norroro.stock.chart.data

import com.norroro.stock.chart.tools.DateTools

/**
 * K线对象
 * @param date 时间，秒值
 * @param openPrice 开盘价
 * @param closePrice 收盘价
 * @param highPrice 最高价
 * @param lowerPrice 最低价
 * @param upOrDown 涨跌
 * @param volume 成交量
 * @param volumeMA 成交量均值
 * @param priceMA 均线
 * @param macd macd
 * @param kdj kdj
 * @param rsi rsi指标
 * @param dataTag 自定义的数据tag，根据业务需求
 */
data class KLineInfo(
    val date: Long,
    val openPrice: Float,
    val closePrice: Float,
    val highPrice: Float,
    val lowerPrice: Float,
    val upOrDown: Float,
    val avgPrice: Float,
    val priceMA: PriceMA = PriceMA(),
    val adjustFlag: Boolean = false,
    val turnVolume: Long,
    val turnoverMa5: Float = 0.0f,
    val turnoverMa10: Float = 0.0f,
    val volume: Long,
    val preCLosePrice: Float = 0.0f,
    /* Volume average*/
    val volumeMA: VolumeMA = VolumeMA(),
    val macd: MACD = MACD(),
    val kdj: KDJ = KDJ(),
    val rsi: RSI = RSI(),
    val zj: ZJ = ZJ(),
    val cci: CCI = CCI(),
    val wr: WR = WR(),
    val bias: BIAS = BIAS(),
    val boll: BOLL = BOLL(),
    val cyc: CYC = CYC(),
    val dataTag: Any? = null
) {

    /**
     * Body fields, so equals, hashCode and copy skip these caches; empty means not formatted yet.
     */
    private var mKLineDate = ""
    private var mDataFormat = ""

    /**
     * 1564070400 >> 1564070400000L
     * 转成毫秒值
     */
    val dataTime: Long
        get() = date * 1000

    /**
     * 未检查的类型转换
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getDataTagByType(): T {
        // The cast is unchecked: a wrong T throws ClassCastException where the caller uses the
        // result, and a null tag comes back as null.
        return dataTag as T
    }

    val dateFormat: String get() {
        // Formatted once per instance and reused; unsynchronized, so racing first calls may both
        // format.
        if (mDataFormat.isEmpty()){
            mDataFormat = DateTools.toMM_dd(dataTime)
        }
        return mDataFormat
    }

    val kLineDate: String get() {
        if (mKLineDate.isEmpty()) {
            mKLineDate = DateTools.toyyyy_MM_dd(dataTime)
        }
        return mKLineDate
    }

}
