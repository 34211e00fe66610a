/*
 * Fills quote widgets a second time and checks that the second fill behaves like a first one. The
 * rank helper and table tests select the last tab while three data tabs exist, rebuild with one,
 * then tap the remaining tab; both taps must reach the listener. The profit chart test lays the
 * chart out at 600 by 400 and feeds the same two years twice. Each time it taps the first bar at a
 * point computed from the chart's insets, and both taps must report bars with the same top.
 */
package com.zenvora.qmx.quote.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norroro.stock.exactly
import com.norroro.stock.layOut
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.widget.RankTypeView
import com.zenvora.http.bean.OrganizationTotal
import com.zenvora.http.bean.ProfitExpectRectBean
import com.zenvora.qmx.quote.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Quote widgets that are filled again with new data. */
@RunWith(RobolectricTestRunner::class)
class QuoteWidgetRedrawTest {
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Test
    fun rankTabsRebuiltWithFewerTabsTakeATap() {
        // The helper builds its tabs into this container: data tabs follow child 0, each wrapped
        // in a FrameLayout. The last of three is therefore child 3, and the only one of one is
        // child 1.
        val container = LinearLayout(activity)
        val helper = RankListHelper(container)
        val clicks = mutableListOf<Int>()
        helper.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) { clicks.add(which) }
        })
        helper.setTabRankData("名称", arrayListOf("涨幅", "换手率", "成交额"))
        ((container.getChildAt(3) as FrameLayout).getChildAt(0) as RankTypeView).performClick()

        helper.setTabRankData("名称", arrayListOf("涨幅"))
        ((container.getChildAt(1) as FrameLayout).getChildAt(0) as RankTypeView).performClick()

        // Two clicks recorded: the tap after the rebuild was not dropped.
        assertEquals(2, clicks.size)
    }

    @Test
    fun tableTabsRebuiltWithFewerTabsTakeATap() {
        val table = TableView(activity)
        val clicks = mutableListOf<Int>()
        table.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) { clicks.add(which) }
        })
        // In TableView, ll_tab holds the RankTypeView tabs directly, so index 2 is the third of
        // three and index 0 the only tab after the rebuild.
        table.setTabRankData(TextView(activity), arrayListOf("涨幅", "换手率", "成交额"))
        (table.findViewById<LinearLayout>(R.id.ll_tab).getChildAt(2) as RankTypeView).performClick()

        table.setTabRankData(TextView(activity), arrayListOf("涨幅"))
        (table.findViewById<LinearLayout>(R.id.ll_tab).getChildAt(0) as RankTypeView).performClick()

        assertEquals(2, clicks.size)
    }

    @Test
    fun profitBarsStandAtTheSameHeightWhenTheSameYearsComeAgain() {
        // A width of 600 and a fixed height of 400 set the geometry that the tap coordinates below
        // are computed from.
        val chart = ProfitExpectChartView(activity).layOut(600, exactly(400))
        val tapped = mutableListOf<ProfitExpectRectBean>()
        chart.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) { tapped.add(obj as ProfitExpectRectBean) }
        })
        fun showAndTapFirstBar() {
            // Two actual years with the same data each call; the first bar carries 100 and is the
            // one tapped.
            chart.setData(listOf(OrganizationTotal(type = "ACTUAL", year = 2023, yData = 100.0), OrganizationTotal(type = "ACTUAL", year = 2024, yData = 50.0)))
            // The chart is drawn before the tap, so the touch meets the bars as drawn.
            chart.draw(Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)))
            // The chart starts 35dp in and ends 5dp before the right edge; the first of two bars
            // stands centred in its first half, and every bar reaches down to 18dp above the bottom.
            val dp = activity.resources.displayMetrics.density
            // With no density qualifier set, dp is 1 here, so x = 35 + (600 - 40) / 4 = 175 px,
            // the centre of the first half of the 560 px plot.
            val x = 35 * dp + (chart.width - 40 * dp) / 4
            val now = SystemClock.uptimeMillis()
            // y sits 5 px above the bars' lower end, so it falls inside the first bar.
            chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.height - 18 * dp - 5, 0))
        }

        showAndTapFirstBar()
        showAndTapFirstBar()

        assertEquals(2, tapped.size)
        // Equal tops within 0.01 mean the second fill with the same data placed the bar where the
        // first fill did.
        assertEquals(tapped[0].top, tapped[1].top, 0.01)
    }
}
