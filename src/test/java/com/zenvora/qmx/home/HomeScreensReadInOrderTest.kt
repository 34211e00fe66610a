/*
 * Checks that home and news screens, list rows and shared widgets stack their parts in reading
 * order on a 360 by 760 dp screen. Some tests open real screens through ProfileTestEnv with canned
 * answers and compare window positions. Other tests inflate a layout or build a widget with a bare
 * host activity as context, lay it out at the display width with layOut, and compare offsets
 * inside it. topIn serves those cases by summing each ancestor's top up to the given root.
 */
package com.zenvora.qmx.home

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.norroro.stock.exactly
import com.norroro.stock.layOut
import com.norroro.widget.NewRankListViewNoLoadMore
import com.zenvora.chart.widget.SortThreeColumnTitleView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.home.activity.AllCourseActivity
import com.zenvora.qmx.home.activity.AllShortCutActivity
import com.zenvora.qmx.home.activity.HistoryNotesActivity
import com.zenvora.qmx.home.activity.LiveArrangeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home and news screens, their rows and shared widgets stand in the order they read. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class HomeScreensReadInOrderTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()

    @After fun tearDown() = env.stop()

    /**
     * Window y of the view, read from the pair that getLocationInWindow fills.
     */
    private fun View.screenTop() = IntArray(2).also { getLocationInWindow(it) }[1]

    /** Top within [root], for views laid out off screen. */
    private fun View.topIn(root: View): Int = if (this === root) 0 else top + (parent as View).topIn(root)

    /**
     * Shows a bare AppCompatActivity to serve as the context for inflated layouts and widgets.
     */
    private fun host() = env.show(AppCompatActivity::class.java, null)

    @Test
    fun listScreensPutTheirTitleBarFirst() {
        listOf(AllCourseActivity::class.java, AllShortCutActivity::class.java,
            HistoryNotesActivity::class.java, LiveArrangeActivity::class.java).forEach { type ->
            val screen: Activity = env.show(type, Intent(env.app, type))
            val title = screen.findViewById<View>(R.id.title_view)
            env.waitFor("${type.simpleName} laid out") { title.height > 0 }
            // The page root is taken as the content frame's first child, and the title bar must be
            // the page's own first child.
            val page = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            assertSame(type.simpleName, title, page.getChildAt(0))
            // The next child must begin exactly where the title bar ends, so nothing sits between
            // them.
            assertEquals(type.simpleName, title.bottom, page.getChildAt(1).top)
        }
    }

    @Test
    fun newsDetailReadsTitleBarArticleThenTheHotNews() {
        env.answers["article-service/articles/a1"] = """{"ret":"0","info":{"id":7,"title":"Rates hold",
            "summary":"Short take","content":"<p>Body</p>","realReadCount":12,"publishTime":0,
            "attrs":{"articleSource":"Desk","editor":"Lee"}}}"""

        val screen = env.open<Activity>("/home/news-detail") { withString("id", "a1") }

        val read = screen.findViewById<TextView>(R.id.tv_read_count)
        // Both the text and a height are awaited, because the text can be set before the layout
        // pass that gives positions.
        env.waitFor("the article") { read.text.toString() == "12次阅读" && read.height > 0 }
        val order = listOf(R.id.title_view, R.id.tv_artical_title, R.id.tv_publish_time, R.id.tv_summary,
            R.id.tv_content, R.id.fl_list).map { screen.findViewById<View>(it) }
        // zipWithNext pairs each view with the next one, for example the title bar with the
        // headline, then the headline with the publish time. Each view must start at or below the
        // bottom of the one before it.
        order.zipWithNext().forEach { (above, below) ->
            assertTrue(below.screenTop() >= above.screenTop() + above.height)
        }
        // The read count sits on the same line as the publish time.
        assertEquals(screen.findViewById<View>(R.id.tv_publish_time).screenTop(), read.screenTop())
    }

    @Test
    fun allFunctionsHeadAGroupWithItsTitleOverItsRowsOfFive() {
        // There are six tools in one group; at five per row they make a full first row and a
        // second row holding one tool.
        env.answers["vip-service/public/my-functions"] = """{"ret":"0","info":[{"name":"行情工具","items":[
            {"name":"龙虎榜"},{"name":"主力资金"},{"name":"板块"},{"name":"选股"},{"name":"诊股"},{"name":"研报"}]}]}"""

        val screen = env.open<Activity>("/home/shortcuts")

        val list = screen.findViewById<RecyclerView>(R.id.rcv_view)
        env.waitFor("the group") { list.childCount == 1 && list.getChildAt(0).height > 0 }
        val group = list.getChildAt(0)
        val title = group.findViewById<View>(R.id.tv_type)
        val rows = group.findViewById<ViewGroup>(R.id.ll_func_container)
        val (first, second) = (0..1).map { rows.getChildAt(it) }
        // The group title must end at or above the top of the rows container, with both measured
        // within the group row.
        assertTrue(title.height > 0 && title.topIn(group) + title.height <= rows.topIn(group))
        // The second row must have the first row's width and start below it.
        assertTrue(first.width > 0 && second.width == first.width && second.top >= first.bottom)
    }

    @Test
    fun weekScheduleHeadsADayWithItsDateOverItsLessonsOneUnderAnother() {
        env.answers["my-lessons"] = """{"ret":"0","info":[{"group":"12月14日 周一","list":[
            {"id":1,"name":"早盘直播","startTime":1700000000000},{"id":2,"name":"午盘复盘","startTime":1700010000000}]}]}"""

        val screen = env.open<Activity>("/course/list", millis = 20000)

        val list = screen.findViewById<RecyclerView>(R.id.rcv_view)
        env.waitFor("the day") { list.childCount == 1 && list.getChildAt(0).height > 0 }
        val day = list.getChildAt(0) as ViewGroup
        // The date is looked for among the day's direct children only. findViewById would search
        // the whole tree and could return a view with the same id inside a lesson row.
        val date = (0 until day.childCount).map { day.getChildAt(it) }.first { it.id == R.id.tv_time }
        val lessons = day.findViewById<ViewGroup>(R.id.ll_container)
        val (first, second) = (0..1).map { lessons.getChildAt(it) }
        assertTrue(date.height > 0 && date.bottom <= lessons.top)
        // The two lessons must stand one under the other.
        assertTrue(first.width > 0 && second.width > 0 && second.top >= first.bottom)
    }

    @Test
    fun newsHomePutsItsTitleBarOverTheTabsOverThePages() {
        // The layout is inflated without a parent, and only the order of its children's ids is
        // checked, so no layout pass is needed.
        val page = LayoutInflater.from(host()).inflate(R.layout.fragment_news_home, null) as ViewGroup

        assertEquals(listOf(R.id.title_view, R.id.tab, R.id.view_pager),
            (0 until page.childCount).map { page.getChildAt(it).id })
    }

    @Test
    fun sectorRowsStandUnderTheirHeaders() {
        val activity = host()
        val width = activity.resources.displayMetrics.widthPixels
        val page = LayoutInflater.from(activity).inflate(R.layout.fragment_stock_plate, null)
        page.layOut(width)
        // The header row is taken as the parent of the name title.
        val header = page.findViewById<View>(R.id.tv_name).parent as LinearLayout
        val row = LayoutInflater.from(activity).inflate(R.layout.item_plate_zf_view, null) as LinearLayout
        row.layOut(width)

        val titles = (0 until header.childCount).map { header.getChildAt(it) as TextView }
        assertEquals(listOf("板块名称", "最新价", "涨跌幅", "涨/跌家数"), titles.map { it.text.toString() })
        assertEquals(titles.map { it.id }, (0 until row.childCount).map { row.getChildAt(it).id })
        // Each row cell must have the same id, left edge and width as its header title, so the
        // columns line up.
        assertEquals(titles.map { it.left to it.width }, (0 until row.childCount).map { row.getChildAt(it).let { c -> c.left to c.width } })
    }

    @Test
    fun sortableTitleAndRankListStandTheirPartsSideBySide() {
        val activity = host()
        val width = activity.resources.displayMetrics.widthPixels
        val title = SortThreeColumnTitleView(activity).apply {
            setFirstText("名称/代码"); setSecondText("季报市值"); setThirdText("最高回报率", false)
        }
        title.layOut(width)
        // The expected lefts are 0, width / 3 and 2 * width / 3 in integer pixels, with one pixel
        // allowed for rounding; for a width of 1000 they would be 0, 333 and 666.
        val columns = listOf(com.zenvora.chart.R.id.column_first, com.zenvora.chart.R.id.column_second,
            com.zenvora.chart.R.id.column_third).map { title.findViewById<View>(it) }
        // Three equal columns, as the rows under the title.
        listOf(0, width / 3, 2 * width / 3).zip(columns).forEach { (left, column) ->
            assertTrue(kotlin.math.abs(left - column.left) <= 1)
        }
        val up = title.findViewById<View>(com.zenvora.chart.R.id.column_third_up)
        val down = title.findViewById<View>(com.zenvora.chart.R.id.column_third_down)
        // The sort arrows sit flush with the right edge of the third column, with the up arrow
        // above the down arrow.
        assertEquals(columns[2].right, up.right)
        assertTrue(up.height > 0 && down.top >= up.bottom)

        val rank = NewRankListViewNoLoadMore(activity)
        // The list gets an exact height of 600 so that its inner lists have room to lay out.
        rank.layOut(width, exactly(600))
        val tabs = rank.findViewById<View>(com.norroro.widget.R.id.scroll_view_tab)
        val names = rank.findViewById<View>(com.norroro.widget.R.id.rcv_view_category)
        val values = rank.findViewById<View>(com.norroro.widget.R.id.scroll_view_list)
        val category = rank.findViewById<View>(com.norroro.widget.R.id.tv_category)
        // The tab strip must start level with the category label.
        assertEquals(category.topIn(rank), tabs.topIn(rank))
        assertTrue(names.topIn(rank) >= tabs.topIn(rank) + tabs.height && names.height > 0)
        assertEquals(names.topIn(rank), values.topIn(rank))
        // Names and values must share a top, with the values to the right of the names.
        assertTrue(values.left >= names.right && values.width > 0)
    }

    @Test
    fun classChatLabelsAndNoteRowsHaveTheirWords() {
        val inflater = LayoutInflater.from(host())
        val notes = inflater.inflate(R.layout.dialog_passing_notes, null)
        assertEquals("取消", notes.findViewById<TextView>(R.id.tv_cancel).text.toString())
        assertEquals("发送", notes.findViewById<TextView>(R.id.tv_send_notes_top).text.toString())
        val look = inflater.inflate(R.layout.pop_look_type, null)
        assertEquals(listOf("看全部", "看老师"), listOf(R.id.tv_look_all, R.id.tv_look_teacher)
            .map { look.findViewById<TextView>(it).text.toString() })
        val stock = inflater.inflate(R.layout.item_notes_select_stock, null) as LinearLayout
        assertEquals(LinearLayout.HORIZONTAL, stock.orientation)
        // The select mark must be a direct child of the horizontal row, so it stands beside the
        // row's other parts.
        assertSame(stock, stock.findViewById<View>(R.id.tv_select).parent)
    }
}
