/*
 * Shows volume bars together with 5- and 10-period moving averages of volume. calculation walks
 * the quotes once, making one bar per kline flagged by rise or fall plus two average points, and
 * it stores the averages on each KlineQuote as VolumeMAData. setNewData builds bar plus line data
 * on the first call and later replaces the three sets' entries by label. setLoadMoreData feeds
 * older quotes through the same path.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.VolumeMAData

/**
 * 成交量
 */
class VOLChart@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AuxiliaryChart(context, attrs, defStyleAttr) {


    companion object {
        private const val DATA_SET_LABEL_VOL = "VOL"
        private const val DATA_SET_LABEL_MA_5 = "MA5"
        private const val DATA_SET_LABEL_MA_10 = "MA10"
    }

    override fun initChart() {
        super.initChart()
        // The bar axis starts at zero, and its labels are formatted by unitTool with an empty
        // string argument.
        axisLeftBar.axisMinimum = 0f
        axisLeftBar.setValueFormatter { value, _ ->
            value.unitTool("")
        }
    }

    override fun updateLatestQuote(quote: Quote) = true

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        val triple = calculation(quoteInfo)
        // This branch checks dataSetCount: a chart with no sets builds all three from scratch.
        // Otherwise each set is looked up by its label, ignoring case, and only its entries
        // change.
        if (null == data || data.dataSetCount <= 0) {
            val volData = BarData(createBarDataSet(triple.first, DATA_SET_LABEL_VOL))
            val ma5MaData = LineData(
                createLineDataSet(
                    triple.second,
                    DATA_SET_LABEL_MA_5,
                    yellow
                ) as ILineDataSet,
                createLineDataSet(
                    triple.third,
                    DATA_SET_LABEL_MA_10,
                    blue
                ) as ILineDataSet
            )
            val combinedData = CombinedData().apply {
                setData(volData)
                setData(ma5MaData)
            }
            data = combinedData
        } else {
            // 修改VOL数据
            (data.getDataSetByLabel(DATA_SET_LABEL_VOL, true) as BarDataSet).entries = triple.first
            // 修改VOL_MA_5数据
            (data.getDataSetByLabel(DATA_SET_LABEL_MA_5, true) as LineDataSet).entries = triple.second
            // 修改VOL_MA_10数据
            (data.getDataSetByLabel(DATA_SET_LABEL_MA_10, true) as LineDataSet).entries = triple.third
        }

        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val newData = quoteInfo.toMutableList().apply { addAll(klines) }
        setNewData(newData)
        return true
    }

    private fun calculation(quoteInfo: List<KlineQuote>): Triple<List<BarEntry>, List<Entry>, List<Entry>> {
        val volData = mutableListOf<BarEntry>()
        val ma5Data = mutableListOf<Entry>()
        val ma10Data = mutableListOf<Entry>()
        quoteInfo.forEachIndexed { index, quote ->
            volData += BarEntry(
                index.toFloat(),
                (quote.volume() / 100),
                quote,
                if (quote.openPrice() - quote.closePrice() < 0f) 1f else (-1f)
            )

            val ma5 = calculateMovingAverage(quoteInfo, index, 5)
            ma5Data += Entry(index.toFloat(), ma5, quote)

            val ma10 = calculateMovingAverage(quoteInfo, index, 10)
            ma10Data += Entry(index.toFloat(), ma10, quote)
            quote.volumeMAData = VolumeMAData(ma5, ma10)
        }

        return Triple(volData, ma5Data, ma10Data)
    }

    private fun calculateMovingAverage(
        quoteInfo: List<KlineQuote>,
        currentIndex: Int,
        period: Int
    ): Float {
        // 确保有足够的数据用于计算
        if (currentIndex + 1 < period) return Float.NaN

        // The sum starts with the current volume, and the loop stops before currentIndex, so each
        // of the period quotes is counted once: for index 9 and period 5, indices 5 to 8 are added
        // to index 9.
        var sum = quoteInfo[currentIndex].volume()
        // 计算指定周期内的总成交量
        for (i in currentIndex - period + 1 until currentIndex) {
            sum += quoteInfo[i].volume()
        }

        // The sum is divided by 100 before averaging, the same divisor the bars use, so the lines
        // share the bars' scale: volumes 100, 200, 300, 400 and 500 make bars 1 to 5 and an
        // average of 1500 / 100 / 5 = 3.
        return (sum / 100) / period  // 计算并返回平均值
    }
}
