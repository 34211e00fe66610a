package com.zenvora.qmx.quote.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norroro.stock.layOut
import com.norroro.stock.rect
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.bean.PlateStrongAndWeak
import com.zenvora.qmx.quote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Quote widgets stand their parts as the screen reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class QuoteWidgetLayoutsTest {
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private val width = 1080

    @Test
    fun strongPlatesFillATreeMapWithTheirNamesAndChanges() {
        val view = PlateStrongView(activity)
        // Six plates, largest change first, which fill cells ll_plate1 to ll_plate6.
        view.setData(arrayListOf(
            PlateStrongAndWeak(chgPct = 5.0, themeId = "BK.1", themeName = "芯片"),
            PlateStrongAndWeak(chgPct = 3.0, themeId = "BK.2", themeName = "军工"),
            PlateStrongAndWeak(chgPct = 2.0, themeId = "BK.3", themeName = "汽车"),
            PlateStrongAndWeak(chgPct = 2.0, themeId = "BK.4", themeName = "医药"),
            PlateStrongAndWeak(chgPct = 1.0, themeId = "BK.5", themeName = "银行"),
            PlateStrongAndWeak(chgPct = 1.0, themeId = "BK.6", themeName = "地产")
        ))
        view.layOut(width)
        // The first cell's text starts with the first plate's name and a line break.
        assertTrue(view.findViewById<TextView>(R.id.tv_plate1).text.startsWith("芯片\n"))
        val first = view.rect(R.id.ll_plate1)
        val second = view.rect(R.id.ll_plate2)
        // A shared edge and an equal top put the first two cells side by side in one row; the 5.0
        // plate then gets more width than the 3.0 one.
        assertEquals(first.right, second.left)
        assertEquals(first.top, second.top)
        assertTrue(first.width() > second.width())
        // Cell four lies wholly above cell six.
        assertTrue(view.rect(R.id.ll_plate4).bottom <= view.rect(R.id.ll_plate6).top)
    }

    @Test
    fun aStrongPlateHiddenWithoutChangeShowsAgainWhenItMoves() {
        val view = PlateStrongView(activity)
        // Only the first plate's change varies; the other five hold a fixed 1.0, so only cell one
        // is expected to toggle.
        fun plates(first: Double) = arrayListOf(PlateStrongAndWeak(chgPct = first, themeId = "BK.1", themeName = "芯片")) +
            (2..6).map { PlateStrongAndWeak(chgPct = 1.0, themeId = "BK.$it", themeName = "板块$it") }
        // A zero change hides the first cell.
        view.setData(ArrayList(plates(0.0)))
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_plate1).visibility)
        // Filled again on the same view, the cell must become visible rather than keep the GONE
        // state set by the earlier call.
        view.setData(ArrayList(plates(5.0)))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_plate1).visibility)
    }

    @Test
    fun aWeakPlateHiddenWithoutChangeShowsAgainWhenItMoves() {
        val view = PlateWeakView(activity)
        // Mirrors the strong case with negative changes: the other five stay at -1.0 and the first
        // moves from 0.0 to -5.0.
        fun plates(first: Double) = arrayListOf(PlateStrongAndWeak(chgPct = first, themeId = "BK.1", themeName = "煤炭")) +
            (2..6).map { PlateStrongAndWeak(chgPct = -1.0, themeId = "BK.$it", themeName = "板块$it") }
        view.setData(ArrayList(plates(0.0)))
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_plate1).visibility)
        view.setData(ArrayList(plates(-5.0)))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_plate1).visibility)
    }

    @Test
    fun highlightedMinuteQuoteStandsItsCellsInOneRow() {
        val view = AvgQuoteView(activity).layOut(width)
        val ids = listOf(R.id.tv_time, R.id.tv_price, R.id.tv_avg_price, R.id.tv_zd, R.id.tv_zdf, R.id.tv_deal_vol, R.id.tv_deal_num)
        val cells = ids.map { view.rect(it) }
        // Each cell starts at or after the previous cell's right edge, so the cells do not overlap
        // and keep their order.
        cells.zipWithNext { a, b -> assertTrue(b.left >= a.right) }
        // Vertical centres within one pixel of each other put all seven cells on one row.
        assertTrue(cells.maxOf { it.centerY() } - cells.minOf { it.centerY() } <= 1)
    }

    @Test
    fun aRankingWhoseColumnsShrinkStillTakesATapOnItsFirstColumn() {
        val list = RankListLoadMoreView(activity)
        // Each tab is the first child of a wrapper inside ll_tab, counted from the leftmost.
        fun tab(i: Int) = (list.findViewById<LinearLayout>(R.id.ll_tab).getChildAt(i) as ViewGroup).getChildAt(0)
        list.setTabRankData("名称", arrayListOf("涨幅", "现价", "成交额"))
        // Selects the third column while three exist, so the list holds a selection at index 2
        // before the columns shrink to one.
        tab(2).performClick()
        list.setTabRankData("名称", arrayListOf("涨幅"))
        var taps = 0
        // The listener is set after the rebuild, so the count only sees the tap below.
        list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) { taps++ }
        })
        tab(0).performClick()
        // Exactly one callback: the tap on the first column was passed on even though the earlier
        // selection pointed at an index that no longer exists.
        assertEquals(1, taps)
    }
}
