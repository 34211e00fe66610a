/*
 * Turns K-line quotes into one colored bar per quote for an indicator chart. calculation walks the
 * quotes in order, smoothing each close price through two chained 9-period EMA calls and passing
 * the smoothed value and its previous value to KP. That result, together with the quote's
 * CmfbDerHisData when present, sets the bar height, color and icon. The result is also written
 * back into that data, which is created when missing, so the input quotes are changed.
 */
package com.zenvora.chart.index.zlkp

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.BarEntry
import com.zenvora.chart.R
import com.zenvora.chart.algorithm.Cross
import com.zenvora.chart.algorithm.EMA
import com.zenvora.http.bean.CmfbDerHisData
import com.zenvora.http.bean.KlineQuote

class ZLKPHelper(context: Context) {
    /**
     * Icon placed on a bar where kp rises and Cross.cross reports a crossing against the previous
     * kp.
     */
    private val mDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_zljc_wrapper)

    private val colorLavender = Color.parseColor("#FFED8BE3")
    private val colorGray = Color.parseColor("#FFC5C5C5")
    private val colorRed = Color.parseColor("#FFE6353A")
    private val colorGreen = Color.parseColor("#FF2CA93F")

    fun calculation(dataList: List<KlineQuote>): List<BarEntry> {
        val entryList = arrayListOf<BarEntry>()
        var kp: Float
        var zlls: Float
        var zlxc: Float
        var zlmc: Float

        // State carried between bars: kp3 holds the previous kp2 and kp4 the previous kp. kp3
        // starts as NaN, so the first kp is NaN, fails every comparison and leaves that bar gray
        // at 0.5.
        var kp1 = Float.NaN; var kp2 = Float.NaN; var kp3 = Float.NaN; var kp4 = 0F

        var closePrice: Float; var cyqk95: Float; var cost85: Float

        var cmfbDerHisData: CmfbDerHisData?
        var barEntry: BarEntry

        dataList.forEachIndexed { index, item ->
            cmfbDerHisData = item.cmfbDerHisData
            closePrice = item.closePrice()
            zlls = 0F; zlxc = 0F; zlmc = 0F

            kp1 = EMA.EMA(closePrice, 9, kp1)
            kp2 = EMA.EMA(kp1, 9, kp2)

            kp = KP(kp2, kp3)

            var yValue = 0.5F
            var customColor = colorGray

            var isIconShow = false
            if (kp > 0) {
                yValue = kp
                // Later rules override earlier ones: red when kp rises, then lavender from the
                // cost data, then green when kp falls, and green needs CmfbDerHisData. A NaN kp4
                // on the second bar blocks both red and green.
                if (kp > kp4) {
                    customColor = colorRed
                    zlxc = kp
                    if (Cross.cross(kp, kp4, 0f)) {
                        isIconShow = true
                    }
                }

                if (cmfbDerHisData != null) {
                    with(cmfbDerHisData!!) {
                        cyqk95 = CYQK_CLOSE_95; cost85 = COST_85
                        if (100 * cyqk95 > 50 && cost85 < closePrice) {
                            customColor = colorLavender
                            zlls = kp
                        }
                    }
                    if (kp < kp4) {
                        customColor = colorGreen
                        zlmc = kp
                    }
                }
            }

            (cmfbDerHisData ?: CmfbDerHisData(0F, 0F, item.time(), 0F)
                .also { item.cmfbDerHisData = it }).apply {
                this.zlls = zlls; this.zlxc = zlxc
                this.zlmc = zlmc; this.kp = kp
            }

            barEntry = BarEntry(index.toFloat(), yValue, item).apply {
                setCustomBarColor(customColor)
                if (isIconShow) {
                    setIcon(mDrawable)
                }
            }
            entryList.add(barEntry)

            kp3 = kp2
            kp4 = kp
        }
        return entryList
    }

    // Relative change of n1 against n2, scaled by 1000
    private fun KP(n1: Float, n2: Float): Float {
        // For n1 = 10.2 and n2 = 10, 0.2 / 10 * 1000 gives 20.
        return (n1 - n2) / n2 * 1000
    }
}
