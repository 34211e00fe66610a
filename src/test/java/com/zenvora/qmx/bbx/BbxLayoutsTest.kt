/*
 * Opens toolbox, article, comment and stock pool screens by route against the canned JSON answers
 * of a ProfileTestEnv, keyed by path fragment. Each test then checks what a user sees. The
 * vertical order of views is checked through the top and bottom extensions, which use window
 * coordinates so that views in different parents can be compared. Waits key on a text from the
 * answer, or on a height once a layout pass has run. The last test also builds its own host
 * activity with the toolbox head and a strategy list, and checks that their icons show.
 */
package com.zenvora.qmx.bbx

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.http.bean.PositionTailBody
import com.zenvora.http.bean.PositionTailInfo
import com.zenvora.http.bean.TransferRecordNoAccess
import com.norroro.stock.showsImage
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.bbx.activity.AllCommentActivity
import com.zenvora.qmx.bbx.adapter.StrategyTabCommonAdapter
import com.zenvora.qmx.bbx.widget.BBXHeadView
import com.zenvora.qmx.bbx.widget.StockPoolsDetailHeadView
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A position tail's comments page, an article and a stock pool's records, laid out as a user sees them. */
@RunWith(RobolectricTestRunner::class)
class BbxLayoutsTest {
    private val env = ProfileTestEnv()

    @Before
    fun setUp() = env.start()

    @After
    fun tearDown() = env.stop()

    /**
     * The y of the view's top edge in window coordinates. Comparisons across nested layouts
     * therefore hold.
     */
    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    /**
     * A view at window y 120 that is 48 px high gives 168.
     */
    private fun View.bottom(): Int = top() + height

    @Test
    fun commentsPageWithoutCommentsSaysSoBetweenTheTitleAndTheWriteEntry() {
        // An empty info list is what puts the comments page in its empty state.
        env.answers["comment-service/comments/article/a1"] = """{"ret":"0","info":[]}"""

        val page = env.open<AllCommentActivity>("/bbx/all-comment") {
            // The body id a1 is what makes the page ask for the comments answered above.
            withSerializable("positionTailInfo", PositionTailInfo(body = PositionTailBody(id = "a1")))
        }

        // waitForText returns the view that shows the text, so its position can be checked next.
        val empty = env.waitForText({ page.window.decorView }, "暂无评论，快来抢沙发吧")
        assertFalse(page.findViewById<View>(R.id.rv_detail).isShown)
        val write = page.findViewById<TextView>(R.id.tv_write_comment)
        // The empty text sits below the title and above the write entry, with no overlap allowed.
        assertTrue(page.findViewById<View>(R.id.title_view).bottom() <= empty.top())
        assertTrue(empty.bottom() <= write.top())
        assertTrue(write.isShown && write.height > 0)
    }

    @Test
    fun articleReadsBackIconTitleTimeAbstractAndContentInOrder() {
        // The answer holds a title, a summary, HTML content and a publish time, so every part of
        // the article has something to show.
        env.answers["article-service/articles/a7"] = """{"ret":"0","info":{"id":7,"title":"Chips rally",
            "summary":"Short","content":"<p>Body</p>","publishTime":1700000000000}}"""

        val page = env.open<Activity>("/bbx/article-detail") { withString("id", "a7") }

        val title = env.waitForText({ page.window.decorView }, "Chips rally")
        val time = page.findViewById<View>(R.id.tv_article_time)
        val summary = page.findViewById<View>(R.id.cl_abstract)
        val content = page.findViewById<View>(R.id.tv_rich_content)
        // The back icon bar ends before the title begins.
        assertTrue(page.findViewById<View>(R.id.iv_title).bottom() <= title.top())
        assertTrue(title.bottom() <= time.top() && time.bottom() <= summary.top())
        assertTrue(summary.bottom() <= content.top() && content.height > 0)
        // The answer has no PDF field, and the PDF entry stays hidden.
        assertFalse(page.findViewById<View>(R.id.tv_pdf).isShown)
    }

    @Test
    fun stockInRecordStandsUnderItsTitleWithItsCellsUnderTheirHeaders() {
        // Two records in pool p1, both with a strategy name, so the table has two rows to draw.
        env.answers["stock/pool/p1/adjust"] = """{"ret":"0","info":{"total":2,"list":[
            {"stockCode":"SH.600000","stockName":"Bank","industry":"Banks","strategyName":"Value","inTime":1700000000000,"outTime":1700500000000},
            {"stockCode":"SZ.000001","stockName":"Ping","industry":"Banks","strategyName":"Trend","inTime":1700000000000,"outTime":1700500000000}]}}"""

        val page = env.open<Activity>("/bbx/stock-record") { withString("stockPoolId", "p1") }

        // "Value" is the first record's strategy name. Seeing it means the rows are bound.
        env.waitForText({ page.window.decorView }, "Value")
        val table = page.findViewById<View>(R.id.rank_list_view)
        assertTrue(page.findViewById<View>(R.id.title_view).bottom() <= table.top())
        // The header and the value rows both sit inside the table view, so they are looked up
        // there.
        val header = table.findViewById<LinearLayout>(R.id.ll_tab)
        val list = table.findViewById<RecyclerView>(R.id.rcv_view_ranklist)
        // The cast assumes each row is a ViewGroup whose children are the cells.
        val row = list.getChildAt(0) as ViewGroup
        // Each pair is a cell's left offset within its parent and its width. The lists must match
        // in length and order, so a row with a missing or extra cell also fails.
        assertEquals((0 until header.childCount).map { header.getChildAt(it).let { t -> t.left to t.width } },
            (0 until row.childCount).map { row.getChildAt(it).let { c -> c.left to c.width } })
        // The row shows a fixed label ("transfer-in report") that is not taken from the answer.
        assertEquals("调入报告", row.findViewById<TextView>(R.id.tv_drbg).text.toString())
        // The value row stands as high as its name row.
        val name = table.findViewById<RecyclerView>(R.id.rcv_view_category).getChildAt(0)
        assertEquals(name.height, row.height)
    }

    @Test
    fun stockPoolStandsItsHeadAndTabsOverThePages() {
        // No answer is registered for pool p1 here. Only the frame of the screen is checked.
        val pool = env.open<Activity>("/bbx/stock-pools/detail") { withString("stockPoolId", "p1") }

        val head = pool.findViewById<View>(R.id.view_stock_pools_detail_head)
        val tabs = pool.findViewById<View>(R.id.view_stock_pools_detail_tab)
        val pages = pool.findViewById<View>(R.id.view_pager)
        // Nothing depends on an answer, so the test waits for the pager to get a height instead.
        env.waitFor("a layout pass") { pages.height > 0 }
        assertTrue(head.bottom() <= tabs.top() && tabs.bottom() <= pages.top())
        // The count is 3 only if all three tab titles are found among the tab bar's texts.
        assertEquals(listOf("当前持仓", "持仓跟踪", "入池记录").filter { it in env.texts(tabs) }.size, 3)
    }

    @Test
    fun stockPoolHoldingStocksListsItsPositionsAndOffersItsNewOnes() {
        // Two stocks of the latest batch are new and wait to be claimed; the older one is held.
        env.answers["stock/pool/p1"] = """{"ret":"0","info":{"stockPoolId":"p1","stockPoolName":"龙头池","updateTime":1700000500000,"sort":[
            {"stockCode":"SH.600000","stockName":"浦发银行","industry":"银行","strategyName":"价值","inTime":1700000500000},
            {"stockCode":"SZ.000001","stockName":"平安银行","industry":"银行","strategyName":"趋势","inTime":1700000500000},
            {"stockCode":"SH.600519","stockName":"贵州茅台","industry":"白酒","strategyName":"价值","inTime":1700000000000}]}}"""
        // The launcher configures the quote feed at start; the position page registers its stocks' quotes.
        configureQuoteFeed(env.app)

        // The same route as above, now with the p1 answer set and the quote feed configured.
        val pool = env.open<Activity>("/bbx/stock-pools/detail") { withString("stockPoolId", "p1") }

        // The held stock's name showing means the pool's stocks have been bound.
        env.waitForText({ pool.window.decorView }, "贵州茅台")
        // The count 2 matches the two entries that share the later inTime in the answer above.
        assertEquals("2只新股待领取", pool.findViewById<TextView>(R.id.tv_stock_get).text.toString())
        // With stocks waiting to be claimed, the claim icon is shown.
        assertTrue(pool.findViewById<View>(R.id.iv_get_stock).isShown)
    }

    @Test
    fun toolboxButtonsShowTheirImages() {
        // A bare article with only an id, title and time is enough for the head to show.
        env.answers["article-service/articles/a7"] = """{"ret":"0","info":{"id":7,"title":"Chips rally","publishTime":0}}"""

        val article = env.open<Activity>("/bbx/article-detail") { withString("id", "a7") }
        env.waitForText({ article.window.decorView }, "Chips rally")
        // The back icon of the article head is checked through showsImage once the title shows.
        assertTrue(article.window.decorView.showsImage(R.id.iv_title))

        // A pool with a stock waiting, as the screen marks it: back and claim.
        val pool = env.open<Activity>("/bbx/stock-pools/detail") { withString("stockPoolId", "p1") }
        // The head is put into its claim state directly with a count of 1, because no answer is
        // given for p1.
        pool.findViewById<StockPoolsDetailHeadView>(R.id.view_stock_pools_detail_head).setGetNewUi(1)
        // The claim icon must be laid out before its image can be checked.
        env.waitFor("the claim row") { pool.findViewById<View>(R.id.iv_get_stock).height > 0 }
        assertTrue(pool.window.decorView.showsImage(R.id.iv_back))
        assertTrue(pool.window.decorView.showsImage(R.id.iv_get_stock))

        // The toolbox head of a visitor: avatar, search and messages; a strategy row's tip.
        val host = env.show(AppCompatActivity::class.java, null)
        // setHeadView is called before the head is added to any layout.
        val head = BBXHeadView(host).also { it.setHeadView() }
        val strategies = RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host)
            // A single record with only the pool name set. The strategy row's tip icon should show
            // even when the other fields are empty.
            adapter = StrategyTabCommonAdapter().also { it.setList(listOf(TransferRecordNoAccess(stockPoolName = "龙头池"))) }
        }
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            // Both views fill the width and wrap their height, stacked in a vertical layout.
            listOf(head, strategies).forEach { addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        })
        // The wait ends once the one row is bound and the head has a height, so the images are
        // checked after layout.
        env.waitFor("the strategy row") { strategies.childCount == 1 && head.height > 0 }
        for (id in listOf(R.id.iv_head, R.id.iv_search, R.id.iv_msg)) {
            // The resource entry name is the assertion message, so a failure names the icon that
            // did not show.
            assertTrue(host.resources.getResourceEntryName(id), head.showsImage(id))
        }
        assertTrue(strategies.getChildAt(0).showsImage(R.id.iv_question_mark))
    }
}
