/*
 * Hosts VIP fragments and screens under Robolectric and checks that their views get real sizes,
 * sit where the layout puts them and switch panes on a tap. Each test first fills answers, which
 * VipTestBase serves to any request whose path contains a key. It then builds the screen through
 * host, launch or open, and waits with idleUntil until the views it reads are laid out. Requests
 * that match no key get a reply whose info is null. The chart tests draw into a bitmap under
 * native graphics and read pixel rows to find where a bar begins.
 */
package com.zenvora.vip

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.layOut
import com.zenvora.http.bean.PortfolioIndustries
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.vip.activity.TGPointActivity
import com.zenvora.vip.fragment.DigGoldSelectStockFragment
import com.zenvora.vip.fragment.FactorTrendsFragment
import com.zenvora.vip.fragment.LivingCourseFragment
import com.zenvora.vip.fragment.VipIntroduceFragment
import com.zenvora.vip.view.IndustryTrendsChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The five-star trial starts on its quote tab, and an empty chance trace says so. */
@RunWith(RobolectricTestRunner::class)
class VipLayoutsTest : VipTestBase() {

    /**
     * Reads isShown, which is true only when the view and each ancestor are visible and attached;
     * an id absent from the tree fails with a NullPointerException instead of giving false.
     */
    private fun shown(root: View, id: Int) = root.findViewById<View>(id).isShown

    /**
     * Puts the fragment into a bare AppCompatActivity started by launch, so it is destroyed after
     * the test, and returns the decor view so callers search the whole window.
     */
    private fun host(fragment: Fragment): View {
        val activity = launch(Intent(app, AppCompatActivity::class.java)) as AppCompatActivity
        // commitNow runs the transaction before returning, so the fragment's view exists when the
        // caller looks up ids.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity.window.decorView
    }

    @Test
    fun theVipIntroduceTabsLeaveRoomForThePageAndItsButtons() {
        // A user without VIP gets the introduce page, with the type the VIP home gives it (2).
        val root = host(VipIntroduceFragment().apply { arguments = bundleOf("type" to 2) })
        // The elvis binds before the comparison, so a tab not yet in the tree counts as height 0
        // and idling goes on until it is found and measured.
        idleUntil { root.findViewById<View>(R.id.vip_tab)?.height ?: 0 > 0 }

        assertTrue(root.findViewById<View>(R.id.fl_vip_content).height > 0)
        assertTrue(root.findViewById<View>(R.id.fl_open).height > 0)
    }

    @Test
    fun theFactorTrendsSpiderHasItsHeightInAPageAsHighAsItsContent() {
        val trends = FactorTrendsFragment()
        host(trends)

        // requireView throws unless the fragment's view was created, which host's commitNow has
        // done by this line.
        assertTrue(trends.requireView().layOut(320).findViewById<View>(R.id.spider).height > 0)
    }

    /**
     * One industry whose third constructor argument is the value under test and whose last is 0f.
     */
    private fun industries(position: Float) = listOf(PortfolioIndustries("801780", "银行", position, 0f))

    /** The top of the first industry's bar (this period's, yellow), in dp from the top of the chart. */
    private fun firstBarTop(chart: IndustryTrendsChart): Float {
        val density = app.resources.displayMetrics.density
        // Renders the chart into a bitmap of its own size, walks down the column 58dp from the
        // left and takes the first row whose pixel is exactly the bar colour; row 100 at density 2
        // gives 50dp. If no row matches, first throws NoSuchElementException.
        val picture = Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888).also { chart.draw(Canvas(it)) }
        return (0 until chart.height).first { picture.getPixel((58 * density).toInt(), it) == Color.parseColor("#CEA289") } / density
    }

    /**
     * Sets the data, then lays the chart out through layOut with 360dp turned into pixels, 720 at
     * density 2.
     */
    private fun industryChart(position: Float) = IndustryTrendsChart(app).apply { setData(industries(position)) }
        .layOut((360 * app.resources.displayMetrics.density).toInt())

    /**
     * Native graphics is needed because the bar is found by reading drawn pixels, which the legacy
     * mode does not rasterize.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anIndustryBarReachesTheLineOfItsValueOnTheLabelledScale() {
        // 20 % gives the labels 25, 20, …, 0 on lines 40dp apart from 10dp down: 20 is the line at 50dp.
        assertEquals(50f, firstBarTop(industryChart(0.2f)), 1f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun industryBarsKeepTheirHeightWhenTheSameListComesAgain() {
        val chart = industryChart(0.23f)
        // The first top is read before the second setData, so any change that setData makes on an
        // equal list shows up as a different row.
        val first = firstBarTop(chart)
        chart.setData(industries(0.23f))
        assertEquals(first, firstBarTop(chart), 1f)
    }

    @Test
    fun anEmptyDigGoldSectionAndAPastChanceLineHaveTheirSizes() {
        // The empty choose-stocks answer should leave the first section on its empty view; the two
        // nugget groups are for the past chance page opened later in this test.
        answers["choose-stocks-vip"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        answers["qmx-nuggets-vip"] = """{"ret":"0","info":{"total":2,"list":[[{"publishTime":1700000000000}],[{"publishTime":1690000000000}]]}}"""
        val sections = host(DigGoldSelectStockFragment()).findViewById<RecyclerView>(R.id.rv_select_stock)
        idleUntil { sections.childCount > 0 }
        val empty = sections.getChildAt(0).findViewById<View>(R.id.select_stock_empty)
        assertTrue(empty.isShown && empty.height > 0)

        // open lets ARouter start the screen, then launches the activity it asked for, so the page
        // runs with the route's intent.
        val rows = open { ARouter.getInstance().build("/vip/past_chance").navigation() }.findViewById<RecyclerView>(R.id.rv_past_chance)
        idleUntil { rows.childCount == 2 }
        // The split line must be 1dp in whole pixels: density 1.5 gives 1, density 3 gives 3.
        assertEquals(app.resources.displayMetrics.density.toInt(), rows.getChildAt(0).findViewById<View>(R.id.view_split).height)
    }

    @Test
    fun theHoldingHistoryAndFiveStarTestBackButtonsHaveASizeAndCloseTheirPages() {
        // Each route opens its own activity; passing the route as the assertion message names the
        // page that failed.
        listOf("/vip/history", "/vip/five_start_test").forEach { route ->
            val activity = open { ARouter.getInstance().build(route).navigation() }
            val back = activity.findViewById<View>(R.id.iv_back)
            idleUntil { back.isLaidOut }

            assertTrue(route, back.width > 0 && back.height > 0)
            back.performClick()
            // isFinishing turns true once the click's handler has called finish.
            assertTrue(route, activity.isFinishing)
        }
    }

    @Test
    fun theFiveStarTrialStartsOnTheQuoteTabWithItsTeamCardsSideBySide() {
        // The key matches because a MockWebServer request path includes the query string; the two
        // portfolios give two team cards.
        answers["businessType=chance"] = """{"ret":"0","info":[
            {"portfolioId":7,"portfolioName":"团队甲","investmentNum":"1","remark":"甲"},
            {"portfolioId":8,"portfolioName":"团队乙","investmentNum":"2","remark":"乙"}]}"""
        val activity = open { ARouter.getInstance().build("/vip/five_start_test").navigation() }
        val root = activity.window.decorView
        val teams = activity.findViewById<RecyclerView>(R.id.rv_team)
        // A card placed under the first keeps left at 0, so if the cards stack this wait times out
        // after five seconds.
        idleUntil { teams.childCount == 2 && teams.getChildAt(1).left > 0 }

        // Two cards in a row, not one card the width of the list.
        assertTrue(teams.getChildAt(1).left >= teams.getChildAt(0).right && teams.getChildAt(1).right <= teams.width)
        assertEquals(listOf("行情机会", "机会解读", "机会追踪"),
            listOf(R.id.tv_quote, R.id.tv_read, R.id.tv_trace).map { activity.findViewById<TextView>(it).text.toString() })
        assertTrue(shown(root, R.id.view_quote_chance))
        assertFalse(shown(root, R.id.view_five_start_chance_read))
        assertFalse(shown(root, R.id.view_five_start_chance_trace))

        // Tapping the trace tab must show the trace pane and hide the quote pane.
        activity.findViewById<View>(R.id.tv_trace).performClick()
        assertTrue(shown(root, R.id.view_five_start_chance_trace))
        assertFalse(shown(root, R.id.view_quote_chance))
    }

    @Test
    fun theFiveStarTrialsProfitTabsHoldTheirWordsAndSwitchTheirPanes() {
        // No answers are set, so every request here gets the default reply with null info; the
        // tabs must still have words and size.
        val activity = open { ARouter.getInstance().build("/vip/five_start_test").navigation() }
        val root = activity.window.decorView
        val (earnings, history) = listOf(R.id.tv_earnings, R.id.tv_history).map { activity.findViewById<TextView>(it) }
        idleUntil { earnings.isLaidOut }

        assertTrue(listOf(earnings, history).all { it.text.isNotBlank() && it.width > 0 && it.height > 0 })
        // The two tabs stand side by side in one row.
        assertTrue(earnings.top == history.top && earnings.right <= history.left)
        history.performClick()
        assertTrue(shown(root, R.id.ll_history))
        assertFalse(shown(root, R.id.ll_earnings))
    }

    @Test
    fun anEmptyChanceTraceSaysThereIsNone() {
        // Keys are tried in insertion order and the first one contained in the path wins, so a
        // path matching two keys gets the earliest.
        answers["/items"] = """{"ret":"0","info":[]}"""
        answers["types=UNSCRAMBLE"] = """{"ret":"0","info":{"list":[]}}"""
        answers["types=TRACE"] = """{"ret":"0","info":{"list":[]}}"""
        answers["/portfolios/7/issues"] = """{"ret":"0","info":[{"issueId":5,"issueName":"第5期","adjustTime":1700000000000}]}"""

        // The portfolio id 7 is the one the issues answer above is keyed on.
        val activity = open { ARouter.getInstance().build("/vip/quote_chance").withInt("portfolioId", 7).navigation() }
        val root = activity.window.decorView
        // cl_chance_trace turning GONE is taken as the sign that the empty trace result has
        // reached the screen.
        idleUntil { root.findViewById<View>(R.id.cl_chance_trace).visibility == View.GONE }

        val words = mutableListOf<String>()
        // Walks the tree depth first, skipping any hidden subtree, and gathers the text of each
        // shown TextView, so a hidden placeholder does not count.
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView) words.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(root)
        // The collected words are the failure message, listing what was on screen.
        assertTrue(words.toString(), "暂无机会追踪" in words)
    }

    @Test
    fun quoteChanceStandsItsTitleOverTheGroupTabsAndThePagesFillTheRest() {
        answers["businessType=chance"] = """{"ret":"0","info":[]}"""
        // Launched straight from its class rather than through a route.
        val activity = launch(android.content.Intent(app, com.zenvora.vip.activity.QuoteChanceActivity::class.java))
        val title = activity.findViewById<View>(R.id.title_view)
        val tab = activity.findViewById<View>(R.id.tab)
        val pager = activity.findViewById<View>(R.id.view_pager)
        // Waits for both the team request and a measured pager, so the layout is checked after the
        // answer has been handled.
        idleUntil { wasRequested("businessType=chance") && pager.height > 0 }

        // Title at the very top, tabs below it, and the pager below the tabs reaching the bottom
        // of its parent.
        assertEquals(0, title.top)
        assertTrue(tab.top >= title.bottom)
        assertTrue(pager.top >= tab.bottom)
        assertEquals((pager.parent as View).height, pager.bottom)
    }

    @Test
    fun aTgPointsVideoRowShowsItsPlayerAtAVideosHeightWithItsPlayButton() {
        answers["qmx-nuggets-vip"] = """{"ret":"0","info":{"total":1,"list":[{"objectId":"v1","publishTime":1700000000000,
            "body":{"contentType":"video/url","content":"http://127.0.0.1:18080/v.mp4","summary":"盘后解读","publishTime":1700000000000}}]}}"""
        configureQuoteFeed(app)
        val screen = launch(Intent(app, TGPointActivity::class.java)
            .putExtra("stockInfo", StrategyStockInfo(stockCode = "SH.600000", stockName = "浦发银行")))
        val list = screen.findViewById<RecyclerView>(R.id.rv_tg_point)
        // Waits until the single video row is bound and measured.
        idleUntil { list.childCount == 1 && list.getChildAt(0).height > 0 }

        val player = list.getChildAt(0).findViewById<View>(R.id.live_play_video)
        val start = player.findViewById<View>(com.zenvora.mediaplayer.R.id.start)
        // 200dp as whole pixels, 400 at density 2.
        assertEquals((200 * app.resources.displayMetrics.density).toInt(), player.height)
        assertTrue(start.isShown && start.width > 0 && start.height > 0)
    }

    @Test
    fun theLiveCoursePageKeepsAGapOverItsFirstRowAndUnderItsLast() {
        answers["live-lesson"] = """{"ret":"0","info":{"total":2,"list":[{"lesson":{"id":1,"lessonName":"早盘直播","state":"live_wait"}},
            {"lesson":{"id":2,"lessonName":"午盘复盘","state":"live_replay"}}]}}"""
        val page = LivingCourseFragment().apply { arguments = bundleOf("type" to 0) }
        host(page)

        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_living_course)
        idleUntil { list.childCount == 2 && list.getChildAt(1).height > 0 }
        // Only the first row's top spacer and the last row's bottom spacer are checked.
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.view_top).height > 0)
        assertTrue(list.getChildAt(1).findViewById<View>(R.id.view_bottom).height > 0)
    }
}
