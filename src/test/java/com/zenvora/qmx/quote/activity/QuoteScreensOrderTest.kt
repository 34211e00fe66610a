/*
 * Checks the vertical order of views on routed screens, measured in window coordinates under a
 * fixed 360dp by 760dp configuration. It also checks the order and wording of views in an inflated
 * layout. assertStandsInOrder compares each view's bottom with the next view's top, then requires
 * the last view's bottom to equal its layout's bottom. Before typing, the search test waits for
 * each screen's load service to leave its loading page, reading the private loadService field
 * through reflection.
 */
package com.zenvora.qmx.quote.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.zenvora.design.LoadingCallback
import com.zenvora.qmx.quote.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Quote screens stand as they read: the title bar on top, then tabs, then the list down to the
 * bottom; the search screens show their no-result word under the search bar; the block overview's
 * more-links carry their words over their blocks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class QuoteScreensOrderTest {
    private val support = QuoteTestSupport()

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    /**
     * getLocationInWindow fills x and then y, so index 1 is the top edge in window pixels.
     */
    private fun top(view: View) = IntArray(2).also(view::getLocationInWindow)[1]

    /** Each view stands wholly under the one before it, and the last one reaches the bottom of their layout. */
    private fun assertStandsInOrder(activity: Activity, vararg ids: Int) {
        val views = ids.map { activity.findViewById<View>(it) }
        // Waits until the first view is laid out. Before layout every height is 0, and the order
        // checks would compare meaningless positions.
        support.pumpUntil { views.first().height > 0 }
        views.zipWithNext().forEach { (above, below) ->
            assertTrue("${above.javaClass.simpleName} over ${below.javaClass.simpleName}",
                top(above) + above.height <= top(below))
        }
        // The first view's parent is taken as the layout. For example, a parent at top 0 with
        // height 1000 needs a last view whose top plus height is exactly 1000.
        val layout = views.first().parent as View
        assertEquals(top(layout) + layout.height, top(views.last()) + views.last().height)
    }

    @Test
    fun privatePlacementDetailStandsTitleTabsThenList() {
        val activity = support.open<Activity>("/stock/smlyb_detail")

        assertStandsInOrder(activity, R.id.title_view, R.id.tab, R.id.rank_list_dynamic)
    }

    @Test
    fun blockRankingsStandTitleTabsThenList() {
        val activity = support.open<Activity>("/stock/block") { withInt("type", 2) }

        assertStandsInOrder(activity, R.id.title_view, R.id.tab, R.id.rank_list_view)
    }

    @Test
    fun searchScreensShowTheirNoResultWordUnderTheSearchBar() {
        for (path in listOf("/stock/jgzf", "/stock/ldzf", "/stock/zszf")) {
            val activity = support.open<Activity>(path)
            val noResult = activity.findViewById<TextView>(R.id.tv_no_search)
            assertEquals(path, View.GONE, noResult.visibility)
            // A person types once the screen has settled: its history load has answered first.
            val historyOwner: Any = if (path == "/stock/ldzf") activity.findViewById<View>(R.id.rank_list) else activity
            support.pumpUntil { !isLoading(historyOwner) }
            assertTrue(path, !isLoading(historyOwner))

            val searchBar = activity.findViewById<EditText>(R.id.search_bar)
            searchBar.setText("无此股票")
            // Waits until the no-result view is both shown and laid out, so its top can be
            // compared with the search bar's bottom.
            support.pumpUntil { noResult.isShown && noResult.height > 0 }

            assertEquals(path, "暂无搜索结果", noResult.text.toString())
            assertTrue(path, noResult.isShown)
            assertTrue(path, top(searchBar) + searchBar.height <= top(noResult))
        }
    }

    /** The load service of [owner] still shows the loading page it starts with. */
    private fun isLoading(owner: Any): Boolean {
        // getDeclaredField finds only fields declared by the owner's own class, not inherited
        // ones, so each owner must declare loadService itself.
        val field = owner.javaClass.getDeclaredField("loadService").apply { isAccessible = true }
        // Compares the class of the current callback; once the service shows any other page, this
        // is false.
        return (field.get(owner) as LoadService<*>).currentCallback == LoadingCallback::class.java
    }

    @Test
    fun blockOverviewMoreLinksStandOverTheirBlocksWithTheirWords() {
        // Inflated without a parent; its first child is the group whose direct children are the
        // more-links and the blocks.
        val root = (LayoutInflater.from(support.app).inflate(R.layout.fragment_quote_plate, null) as ViewGroup).getChildAt(0) as ViewGroup
        val industryMore = root.findViewById<TextView>(R.id.tv_hy_more)
        val conceptMore = root.findViewById<TextView>(R.id.tv_gn_more)

        assertEquals("更多行业板块", industryMore.text.toString())
        assertEquals("更多概念板块", conceptMore.text.toString())
        // indexOfChild returns -1 for a view that is not a direct child, so each link must sit in
        // root itself, directly before its first block.
        assertEquals(root.indexOfChild(industryMore) + 1, root.indexOfChild(root.findViewById(R.id.bk_hy1)))
        assertEquals(root.indexOfChild(conceptMore) + 1, root.indexOfChild(root.findViewById(R.id.bk_gn1)))
    }

    @Test
    fun mainForceRankingNamesItsColumnsOverTheirCells() {
        // The trailing ? in the key makes it match only requests to this path that carry a query
        // string.
        support.answers["/api/public/hq-data-service/data/stock-flow-rank-1d?"] = """{"ret":"0","info":[
            {"code":"SH.600000","name":"浦发银行","latestPrice":10.5,"chgPct":0.02,"netInflowValMainForce":5.0E7,"netInflowValMainForcePct":0.05},
            {"code":"SZ.000001","name":"平安银行","latestPrice":12.1,"chgPct":-0.01,"netInflowValMainForce":3.0E7,"netInflowValMainForcePct":0.03}]}"""
        val activity = support.open<Activity>("/stock/zlqcb-detail") { withInt("position", 0) }
        val header = activity.findViewById<LinearLayout>(R.id.ll_rank)
        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)
        // Waits for both rows to be laid out, so the left positions compared below are real.
        support.pumpUntil { list.childCount == 2 && list.getChildAt(0).width > 0 }

        assertEquals(listOf("股票名称", "1日\n主力资金", "最新价", "涨跌幅"),
            (0 until header.childCount).map { (header.getChildAt(it) as TextView).text.toString() })
        val row = list.getChildAt(0) as ViewGroup
        // Each cell's left edge must equal its column header's. That also requires the row to have
        // exactly as many cells as the header has columns.
        assertEquals((0 until header.childCount).map { header.getChildAt(it).left },
            (0 until row.childCount).map { row.getChildAt(it).left })
    }
}
