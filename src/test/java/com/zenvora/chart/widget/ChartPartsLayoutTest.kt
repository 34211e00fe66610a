/*
 * Lays out chart widgets in a Robolectric activity at a width of 1080 pixels and checks where
 * their merged child views end up against each other: stacked, side by side, touching, or pinned
 * to an edge. Each test builds one view and gives it the visibility, text or tab state a screen
 * would set. It then calls layOut with the width, and sometimes an exact height from exactly,
 * before comparing the rectangles that rect returns for child ids. Heights given in dp go through
 * dp, so the expected pixels follow the density set by the Config qualifiers.
 */
package com.zenvora.chart.widget

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norroro.stock.exactly
import com.norroro.stock.layOut
import com.norroro.stock.rect
import com.zenvora.chart.R
import com.zenvora.chart.chart.MainAndAuxiliaryChart
import com.zenvora.chart.model.TabType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The chart area's merged views stand where the code uses them, not all at one corner. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ChartPartsLayoutTest {
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own activity, built on
     * first use once the runner and qualifiers are in place.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * The pixel width handed to every layOut call; several asserts expect a child to span exactly
     * this much.
     */
    private val width = 1080

    /**
     * Converts dp to pixels with the configured density, truncating the product through toInt.
     */
    private fun dp(value: Int) = (value * activity.resources.displayMetrics.density).toInt()

    @Test
    fun kLineAreaStandsTheMainChartOverItsAuxiliaryChartWithTheCoverAndSwitchOnIt() {
        // The cover and the switch are made visible before layout so that they are placed and get
        // real bounds to compare.
        val chart = MainAndAuxiliaryChart(activity)
        chart.findViewById<View>(R.id.main_permission).visibility = View.VISIBLE
        chart.findViewById<View>(R.id.ic_switch).visibility = View.VISIBLE
        chart.layOut(width)
        val main = chart.rect(R.id.chart_main_container)
        val top = chart.rect(R.id.top_chart)
        // The main chart starts at the top left and spans the full width; only its bottom comes
        // from the layout, and that must give it some height.
        assertEquals(Rect(0, 0, width, main.bottom), main)
        assertTrue(main.height() > 0)
        // The top auxiliary chart begins exactly where the main chart ends, with the full width
        // and no gap.
        assertEquals(Rect(0, main.bottom, width, main.bottom + top.height()), top)
        // The cover lies exactly over the main chart.
        assertEquals(main, chart.rect(R.id.main_permission))
        val switch = chart.rect(R.id.ic_switch)
        // The switch is pinned by its bottom-right corner to the main chart's bottom-right corner.
        assertEquals(main.right to main.bottom, switch.right to switch.bottom)
        // The middle chart stays gone, so the whole view must end at the top chart's bottom, as
        // checked next.
        assertEquals(View.GONE, chart.findViewById<View>(R.id.middle_chart).visibility)
        assertEquals(top.bottom, chart.height)
    }

    @Test
    fun auxiliaryChartStandsItsIndicatorTabOverTheChartThatFillsTheRest() {
        // With an exact height of 114dp, the tab takes what it needs from the top and the chart
        // container must fill the rest down to that height.
        val view = AuxiliaryChartView(activity).layOut(width, exactly(dp(114)))
        val tab = view.rect(R.id.chart_tab)
        val chart = view.rect(R.id.chart_auxiliary_container)
        assertEquals(0, tab.top)
        assertEquals(width, tab.width())
        assertEquals(Rect(0, tab.bottom, width, dp(114)), chart)
    }

    @Test
    fun indicatorValuesStandBesideTheIndicatorNameAndTheRotationRowsHoldTheirValues() {
        val view = ChartIndexValueView(activity)
        // Both texts are set before layout, so the name and the values have real widths when they
        // are placed.
        view.findViewById<TextView>(R.id.ll_index_tab).text = "MA"
        view.findViewById<TextView>(R.id.ll_indexs).text = "MA5:10.00   MA10:9.80"
        view.layOut(width)
        val name = view.rect(R.id.ll_index_tab)
        val values = view.rect(R.id.ll_indexs)
        assertEquals(0, name.top)
        assertEquals(0, values.top)
        assertTrue(values.left >= name.right)
        assertEquals(width, values.right)
        // These two checks look only at the view tree: each value view sits directly in its own
        // row root.
        assertEquals(view.findViewById<View>(R.id.ldzs_root), view.findViewById<View>(R.id.ldzs_value).parent)
        assertEquals(view.findViewById<View>(R.id.ldjsd_root), view.findViewById<View>(R.id.ldjsd_value_zhpm).parent)
    }

    @Test
    fun capitalIndicatorShowsItsHelpIconWhoseTapExplainsIt() {
        // With the ZLZJ tab set, the help icon must be wider than its own padding, so it has room
        // to draw its image.
        val view = ChartIndexValueView(activity).apply { setTab(TabType.ZLZJ, false) }.layOut(width)
        val help = view.findViewById<ImageView>(R.id.iv_help)
        assertTrue(help.width > help.paddingLeft + help.paddingRight)
        help.performClick()
        // ShadowDialog keeps the latest dialog created, so this shows that the tap opened one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun chipDistributionStandsDayChartBandTabsAndValueRowsInOrder() {
        val view = CmfbView(activity).layOut(width)
        val chart = view.rect(R.id.chart_cmd)
        val tab90 = view.rect(R.id.cmfb_interval_90)
        val tab70 = view.rect(R.id.cmfb_interval_70)
        assertTrue(chart.top >= view.rect(R.id.tv_time).bottom)
        assertEquals("90%成本", view.findViewById<TextView>(R.id.cmfb_interval_90).text.toString())
        assertEquals("70%成本", view.findViewById<TextView>(R.id.cmfb_interval_70).text.toString())
        // The two band tabs sit right under the chart on one row, with the 90 tab ending where the
        // 70 tab begins.
        assertEquals(chart.bottom, tab90.top)
        assertEquals(tab90.top, tab70.top)
        assertEquals(tab90.right, tab70.left)
        // Each value row must start exactly where the one above it ends, beginning under the tabs,
        // and span the full width.
        var above = tab90.bottom
        for (id in listOf(R.id.price_range, R.id.concentration, R.id.tv_hl_market, R.id.tv_tn_market, R.id.tv_avg_cost)) {
            val row = view.rect(id)
            assertEquals(above, row.top)
            assertEquals(width, row.width())
            above = row.bottom
        }
    }

    @Test
    fun chartTabPutsItsArrowAfterTheWordAndTheSelectedUnderlineAtTheBottom() {
        val tab = TabItemView(activity)
        // The label and selected state are set before layout so that the underline is placed; the
        // exact height of 40dp lets its bottom be checked against that height.
        tab.changeTabText("更多", false)
        tab.select(true)
        tab.layOut(width, exactly(dp(40)))
        val word = tab.rect(R.id.tv_tab)
        val arrow = tab.rect(R.id.iv_more)
        val line = tab.rect(R.id.line)
        assertEquals(word.right, arrow.left)
        assertEquals(dp(40), line.bottom)
        // The underline is centred in the tab: with a width of 1080 its centre is 540.
        assertEquals(width / 2, line.centerX())
        assertTrue(line.top > word.centerY())
    }

    @Test
    fun periodStripStartsWithItsFirstTabSelected() {
        val strip = QuotePeriodTabView(activity)
        // No layout is needed, because the first tab's underline visibility is already set once
        // the strip is built.
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById<View>(R.id.line).visibility)
    }

    @Test
    fun shareholderDialogSwitchesQuartersInOneRowWithItsWords() {
        // Inflated with no parent and then laid out on its own at the test width.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_large_circulating_shareholders, null) as ViewGroup
        view.layOut(width)
        val previous = view.findViewById<TextView>(R.id.the_previous_quarter)
        val next = view.findViewById<TextView>(R.id.the_next_quarter)
        assertEquals("上一季度", previous.text.toString())
        assertEquals("下一季度", next.text.toString())
        assertEquals(view.rect(R.id.the_previous_quarter).top, view.rect(R.id.the_next_quarter).top)
        // The quarter name must start after the previous-quarter button, and the next-quarter
        // button must end at the right edge.
        assertTrue(view.rect(R.id.quarter_name).left >= view.rect(R.id.the_previous_quarter).right)
        assertEquals(width, view.rect(R.id.the_next_quarter).right)
    }

    @Test
    fun jcPopupSwitchesEachShowTheirCodeClearOfTheKnob() {
        // Only the popup's content view is laid out, with no window shown.
        val view = JCPopView(activity).contentView.layOut(width) as ViewGroup
        listOf(R.id.toogle_j to "J", R.id.toogle_c to "C").forEach { (id, code) ->
            val toggle = view.findViewById<ViewGroup>(id)
            val word = toggle.findViewById<TextView>(R.id.tv_toggle)
            assertEquals(code, word.text?.toString())
            // The text's drawn width comes from its paint, not its bounds, since the TextView can
            // be wider than its text. Half that width either side of the centre must clear the
            // knob on one side or the other.
            val centre = toggle.rect(R.id.tv_toggle).centerX()
            val half = word.paint.measureText(code) / 2
            val knob = toggle.rect(R.id.tv_circle)
            assertTrue(word.visibility == View.VISIBLE && (centre + half <= knob.left || centre - half >= knob.right))
            // Both start on, so each knob stands at the end, as a tap that turns a switch on leaves it.
            assertTrue(knob.centerX() > toggle.width / 2)
        }
    }

    @Test
    fun kLineButtonsStandInOneRowWithTheChartRightUnderIt() {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_kline_chart, null) as ViewGroup
        // As the fragment shows them with the chips tool: the gaps it keeps are invisible, the rest gone.
        val shown = listOf(R.id.btn_jc, R.id.jgzf_superposition, R.id.btn_range, R.id.jgzf_dltgd)
        view.findViewById<View>(R.id.jgzf_superposition).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.jgzf_dltgd).visibility = View.INVISIBLE
        listOf(R.id.jgzf_inst_info, R.id.ldzf_mode, R.id.ldzf_superposition).forEach { view.findViewById<View>(it).visibility = View.GONE }
        view.layOut(width)
        // Sorting by left makes the row order come from the layout and not from the order of the
        // ids in the list.
        val buttons = shown.map { view.rect(it) }.sortedBy { it.left }
        assertTrue(buttons.all { it.top == buttons[0].top && it.width() > 0 })
        assertTrue(buttons.zipWithNext().all { (a, b) -> a.right <= b.left })
        // The chart must begin at the bottom of the lowest button.
        assertEquals(buttons.maxOf { it.bottom }, view.rect(R.id.chart_kline).top)
    }
}
