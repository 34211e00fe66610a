/*
 * Renders the project's own chart views into a recording canvas and asserts on the text they draw
 * rather than on pixels. Each view is measured and laid out at a fixed 1080 by 600. It is then
 * drawn into a Canvas subclass that records every drawText string with its baseline. Several tests
 * feed a view twice and compare its labels with those of a view fed once with the second data.
 * Equal labels show that nothing from the first data set survives into the scale.
 */
package com.zenvora.qmx.quote.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.zenvora.http.bean.ChartPbPe
import com.zenvora.http.bean.FinanceFactor
import com.zenvora.http.bean.IndustryScore
import com.zenvora.http.bean.StockRate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The charts the project draws itself show the values of the data they were last given. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class QuoteChartsTest {
    /**
     * Lazy, and rebuilt for each test because JUnit makes a new test object per test method.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /** Each text the view draws, with its baseline. */
    private class Texts(val drawn: MutableList<Pair<String, Float>> = mutableListOf()) :
        Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)) {
        /**
         * Records instead of painting; only this String overload is overridden, so text drawn
         * through other drawText overloads is not captured.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            drawn.add(text to y)
        }
    }

    private fun View.drawnTexts(): List<Pair<String, Float>> {
        // Exact specs fix the size regardless of what the view asks for, so the labels come out
        // the same on every run.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 600)
        // draw also dispatches to any children, so a parent's list includes the text its children
        // draw.
        return Texts().also { draw(it) }.drawn
    }

    @Test
    fun diagnosisProfitLinesScaleTheirAxisToARateAboveTenPercent() {
        val view = LineChartView(activity)
        view.setData(listOf(listOf(StockRate(createTime = null, rate = 0.2f, star = "1"))))
        // The top grid line reads the largest rate, so the 20% point stands inside the chart.
        assertEquals("20%", view.drawnTexts().first { it.first.endsWith("%") }.first)
    }

    /**
     * Only revenueYoy varies between calls; the stock code is fixed and every other field is null.
     */
    private fun factor(revenueYoy: Float) = FinanceFactor(null, "SH.600036", null, null, null, null, revenueYoy)

    @Test
    fun financeBarsDrawnAgainScaleToTheNewValuesOnly() {
        val again = FinaceFactorBarView(activity).apply {
            setData(listOf(factor(0.5f)))
            setData(listOf(factor(0.1f)))
        }
        val fresh = FinaceFactorBarView(activity).apply { setData(listOf(factor(0.1f))) }
        // Compares label strings only; equal lists mean the earlier 0.5 value left no trace in the
        // second chart's axis.
        assertEquals(fresh.drawnTexts().map { it.first }, again.drawnTexts().map { it.first })
    }

    @Test
    fun peLinesDrawnAgainScaleTheirAxisToTheNewValuesOnly() {
        // One series with one point; the time is fixed so that only the price changes between
        // calls.
        fun series(price: String) = arrayListOf(arrayListOf(ChartPbPe(time = 1_700_000_000_000L, price = price)))
        val again = PbPeChartView(activity).apply {
            setData(series("100"))
            setData(series("10"))
        }
        val fresh = PbPeChartView(activity).apply { setData(series("10")) }
        assertEquals(fresh.drawnTexts().map { it.first }, again.drawnTexts().map { it.first })
    }

    @Test
    fun industryScoresAllZeroStillDrawTheirScores() {
        val view = IndustryRankScoreBarView(activity)
        // Every score is zero, so any scale taken from the largest score has a zero range.
        view.setData(listOf(IndustryScore(null, "银行", 1, 0f), IndustryScore(null, "券商", 2, 0f)), "银行")
        val texts = view.drawnTexts()
        // Each bar's score label and its name label, then the axis labels.
        assertTrue(texts.size >= 4)
        // A baseline computed over a zero range could come out NaN; every recorded baseline must
        // be a real number.
        assertTrue(texts.all { !it.second.isNaN() })
    }

    @Test
    fun watchListAddRowDrawnByItsListShowsItsHint() {
        val row = NewOptionalAddLinearLayout(activity).apply { setAddEnable(true) }
        // The list draws the row as its child, as the watch list does.
        val list = FrameLayout(activity).apply { addView(row) }
        assertTrue(list.drawnTexts().any { it.first == "添加自选" })
    }
}
