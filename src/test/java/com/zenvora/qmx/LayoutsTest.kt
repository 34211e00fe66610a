/*
 * Opens screens and fragments against JSON answers and checks that the views the code fills exist
 * and show what the answers carry: list rows, grid cells, tags and which side of a chat row is
 * visible. Screens open by route through ProfileTestEnv.open. Fragments go into a bare
 * AppCompatActivity that host builds. list() then polls until a RecyclerView has exactly the
 * expected number of child rows, and only then is any row read. Answers are written into
 * env.answers before the screen opens, since the screen requests them as it starts.
 */
package com.zenvora.qmx

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.qaa.QuickAccessAreaFragment
import com.norroro.qaa.widget.ShortcutView
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.appupdate.UpdateConfig
import com.zenvora.appupdate.UpdateService
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.fragment.HoldAnalyseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Screens whose layouts give the code the views, classes and containers it works with. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After
    fun tearDown() {
        env.stop()
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).isShown

    /**
     * Adds the fragment to a plain activity's content frame with commitNow, so its view exists
     * when this returns; env.stop later destroys that activity along with the others.
     */
    private fun host(fragment: Fragment): Fragment {
        val activity = env.show(AppCompatActivity::class.java, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Counts laid-out children, not adapter items, so the list must be tall enough to show every
     * row. The view is looked up again on each poll, and a missing list counts as not ready.
     */
    private fun list(root: View, id: Int, rows: Int): RecyclerView {
        env.waitFor("$rows rows") { root.findViewById<RecyclerView>(id)?.childCount == rows }
        return root.findViewById(id)
    }

    @Test
    fun researchBlocksFillTheirGrid() {
        configureQuoteFeed(env.app)
        // Two blocks; the second has no chgPct, and its stockNum of 3 is what the second cell's
        // count is expected to show.
        env.answers["party-research-bk-statistics"] = """{"ret":"0","info":{"total":2,"list":[
            {"bkId":"BK1","bkName":"Banks","chgPct":1.5,"stockNum":12},{"bkId":"BK2","bkName":"Chips","stockNum":3}]}}"""
        // Gives the screen's research list an empty page instead of a 404.
        env.answers["party-research-list"] = """{"ret":"0","info":{"total":0,"list":[]}}"""

        val screen = env.open<android.app.Activity>("/stock/jgdy")

        val blocks = list(screen.window.decorView, R.id.rcv_view_block, 2)
        assertEquals("Banks", blocks.getChildAt(0).text(R.id.tv_name))
        assertEquals("(3)", blocks.getChildAt(1).text(R.id.tv_count))
    }

    @Test
    fun mainForceDetailListsEachKindOfHolder() {
        configureQuoteFeed(env.app)
        // Each list's endpoint and one row; a row's first column names the holder.
        val answers = linkedMapOf(
            R.id.rcv_view_private to ("sjfc-private-placement-holding-stock-new" to """{"name":"Fund A","holdingTheNumber":"100"}"""),
            R.id.rcv_view_public to ("public-fund-last-one-year-holdings-add" to """{"name":"Fund B","holdingTheNumber":100}"""),
            R.id.rcv_view_gg to ("sjfc-executives-increase-details" to """{"executivesName":"Zhang","costVolume":100}"""),
            R.id.rcv_view_lhb to ("sjfc-leading-list" to """{"salesName":"Desk C","buyAmount":5,"sellAmount":0}"""),
            R.id.rcv_view_jgdy to ("last-one-year-research-list" to """{"partyNum":3,"activityType":"Visit"}"""),
            R.id.rcv_view_bxzj to ("north-last-one-year-hold" to """{"orgName":"North D","netBuyDayVal":5}"""),
        )
        // Each endpoint answers with its one row wrapped as an info array. linkedMapOf keeps the
        // ids in the same order as the expected names below.
        answers.values.forEach { (path, row) -> env.answers[path] = """{"ret":"0","info":[$row]}""" }
        // The analysts' list answers in the paged shape, total plus list, unlike the six plain
        // arrays above.
        env.answers["stock-consistency-details"] = """{"ret":"0","info":{"total":1,"list":[{"name":"Report E","author":"Wang"}]}}"""

        val screen = env.open<android.app.Activity>("/stock/detail_zltj") {
            withString("stockId", "SH.600000").withString("stockName", "Pufa Bank")
        }

        // Seven containers, the six above plus rcv_view_fxs, each hold a list with id rcv_view,
        // and the first view in a row's ll_content is its first column. For the research row that
        // column is partyNum, so it reads 3.
        val firstColumns = (answers.keys + R.id.rcv_view_fxs).map { id ->
            val row = list(screen.findViewById(id), R.id.rcv_view, 1).getChildAt(0)
            (row.findViewById<ViewGroup>(R.id.ll_content).getChildAt(0) as TextView).text.toString()
        }
        assertEquals(listOf("Fund A", "Fund B", "Zhang", "Desk C", "3", "North D", "Report E"), firstColumns)
    }

    @Test
    fun quickAccessAreaShowsAGroupsShortcutsOnPages() {
        // Builds one shortcut whose name, url and plain-text title all carry the given name.
        val shortcut = { name: String -> """{"name":"$name","url":"qmx://o/$name","styles":{"default":{"components":[
            {"name":"title","contentType":"text/plain","content":"$name"}]}}}""" }
        // One group, Tools, with a two-column container and five shortcuts, S1 to S5.
        env.answers["my-shortcuts-v2"] = """{"ret":"0","info":{"groups":{"items":[{"id":1,"name":"Tools",
            "styles":{"default":{"class":"g","icon":""}},"shortcuts":{"container":{"styles":{"default":{"height":140,
            "paddingLeft":0,"paddingTop":0,"paddingRight":0,"paddingBottom":0,"columnCount":2,"rowHeight":60}}},
            "items":[${(1..5).joinToString { shortcut("S$it") }}]}}]}}}"""

        val root = host(QuickAccessAreaFragment.newInstance()).requireView()

        val groups = root.findViewById<ViewPager2>(R.id.view_pager2)
        // ViewPager2 keeps its pages in a RecyclerView as its first child; one child means the
        // single group's page is in place.
        env.waitFor("the group page") { (groups.getChildAt(0) as RecyclerView).childCount == 1 }
        val pages = root.findViewById<ViewPager2>(R.id.item_view_pager2)
        // Five shortcuts in two columns of two rows: pages of four and one.
        assertEquals(2, pages.adapter!!.itemCount)
        // The first shortcut page's view is itself a RecyclerView grid.
        val grid = (pages.getChildAt(0) as RecyclerView).getChildAt(0) as RecyclerView
        env.waitFor("the first page's shortcuts") { grid.childCount == 4 }
        assertTrue(grid.getChildAt(0) is ShortcutView)
        // With two pages, the page indicator is expected to be visible.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.indicator_view).visibility)
    }

    @Test
    @Config(qualifiers = "h800dp") // the head and the tab bar above the meetings leave them room for two rows
    fun toolboxShowsTheUsersLevelTagAndThePrivateMeetings() {
        // The user's userLevel matches a levels entry, whose levelName the tag is expected to
        // show.
        env.signIn("""{"userId":"u1","nickname":"Lin","userLevel":"standard","notices":[],"permissions":[],
            "levels":[{"levelKey":"standard","levelName":"Standard","style":"#FF8800"}]}""")
        env.answers["live-lesson"] = """{"ret":"0","info":{"total":2,"list":[
            {"courseId":"1","lesson":{"lessonName":"Morning talk"}},{"courseId":"2","lesson":{"lessonName":"Evening talk"}}]}}"""

        // The route resolves to a fragment, which navigation() returns instead of starting a
        // screen. The arguments are set before host adds it, so they are in place when the
        // fragment is created.
        val toolbox = ARouter.getInstance().build("/bbx/main").navigation() as Fragment
        // The main screen opens the toolbox on its private meeting tab with this argument.
        toolbox.arguments = bundleOf("type" to "sxh")
        val root = host(toolbox).requireView()

        val tag = root.findViewById<TextView>(R.id.tv_user_tag)
        assertEquals("Standard", tag.text.toString())
        assertTrue(tag.isShown)
        // Two lesson rows from the live-lesson answer; reading the second checks that the rows
        // keep the answer's order.
        val meetings = list(root, R.id.rv_private_meeting, 2)
        assertEquals("Evening talk", meetings.getChildAt(1).text(R.id.tv_title))
        // The web view is expected to be hidden on the meeting tab.
        assertFalse(root.shown(R.id.web_x5))
    }

    /**
     * The first record has the userId of ProfileTestEnv.USER, the default sign-in, so it is the
     * signed-in user's own message; the second comes from an admin.
     */
    private val chatRecords = """{"ret":"0","info":{"total":2,"list":[
        {"type":"user","userId":"u123456789012","nickname":"Lin","content":"When is class?","timestamp":0},
        {"type":"admin","contentType":"text","nickname":"Teacher Wu","content":"At eight","timestamp":0}]}}"""

    /** A user's row shows only the right side, an adviser's row only the left side with its text. */
    private fun assertOneSidePerRow(list: RecyclerView) {
        // Both rows exist because list() waited for exactly two.
        val rows = listOf(list.getChildAt(0), list.getChildAt(1))
        assertEquals(listOf(true, false), rows.map { it.shown(R.id.iv_head_right) })
        assertEquals(listOf(true, false), rows.map { it.shown(R.id.class_chat_text_right) })
        assertEquals(listOf(false, true), rows.map { it.shown(R.id.tv_teacher_name) })
        assertEquals(listOf(false, true), rows.map { it.shown(R.id.class_chat_text) })
        assertEquals("At eight", rows[1].text(R.id.class_chat_text))
        // A text message shows no PDF part.
        assertFalse(rows[1].shown(R.id.class_chat_pdf))
    }

    @Test
    @Config(qualifiers = "h800dp") // the class's details below the list leave it room for two rows
    fun classChatRowsShowOneSideEach() {
        env.signIn()
        env.answers["chatroom/7/temp-records"] = chatRecords

        val screen = env.open<android.app.Activity>("/class/chat") { withInt("roomId", 7) }

        assertOneSidePerRow(list(screen.window.decorView, R.id.rv_chat, 2))
    }

    @Test
    fun adviserChatRowsShowOneSideEach() {
        env.signIn()
        env.answers["chatroom/9/temp-records"] = chatRecords
        // Keys are tried in insertion order. A path containing word-live/5/ gets the empty list. A
        // path ending at word-live/5, without the slash, falls through to the live's details,
        // which name chat 9, whose records are answered above.
        env.answers["word-live/5/"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        env.answers["word-live/5"] = """{"ret":"0","info":{"chatId":9,"liveState":"open"}}"""

        // The live's id goes in under data.
        val screen = env.open<android.app.Activity>("/home/adviser_online") { withInt("data", 5) }

        assertOneSidePerRow(list(screen.window.decorView, R.id.rv_interaction, 2))
    }

    @Test
    fun studyPlanRowsShowTheirTitleAndOnlyTheirOwnCheckIn() {
        // Plan 9 has one theme, t1, whose tasks are answered next.
        env.answers["schedulers/9/themes"] = """{"ret":"0","info":{"total":1,"list":[{"id":"t1","theme":"Week 1","timestamp":0}]}}"""
        env.answers["themes/t1/tasks"] = """{"ret":"0","info":{"total":2,"list":[
            {"type":"text","title":"Read the chart","content":"Candles","clockInTitle":"Check in today"},
            {"type":"doc","title":"Homework","fileName":"week1.pdf","remark":"Chapter one"}]}}"""

        val screen = env.open<android.app.Activity>("/class/study_plan") { withInt("planId", 9) }

        val tasks = list(screen.window.decorView, R.id.rv_plan_content, 2)
        val rows = listOf(tasks.getChildAt(0), tasks.getChildAt(1))
        assertEquals(listOf("Read the chart", "Homework"), rows.map { it.text(R.id.tv_title) })
        // Only the first task has a check-in, only the second a document.
        assertEquals(listOf(true, false), rows.map { it.shown(R.id.tv_click_in_title) })
        // The document row shows its PDF part; the text row does not.
        assertEquals(listOf(false, true), rows.map { it.shown(R.id.tv_pdf_content) })
    }

    @Test
    fun holdingAnalysesListTheIssuesReadings() {
        // Any path containing /issues gets one issue, id 3.
        env.answers["/issues"] = """{"ret":"0","info":[{"issueId":3,"issueTime":0}]}"""
        env.answers["qmx-portfolio-analyse"] = """{"ret":"0","info":{"total":2,"list":[
            {"body":{"title":"Why banks","summary":"Rates"},"publishTime":1},{"body":{"title":"Why chips","summary":"Demand"},"publishTime":2}]}}"""

        val screen = env.open<FragmentActivity>("/vip/history")
        // The third page of the pager holds the readings, so the test waits for a
        // HoldAnalyseFragment's view to exist after switching to it.
        screen.findViewById<ViewPager>(R.id.view_pager).currentItem = 2

        val readingsPage = { screen.supportFragmentManager.fragments.firstOrNull { it is HoldAnalyseFragment }?.view }
        env.waitFor("the readings page") { readingsPage() != null }
        val readings = list(readingsPage()!!, R.id.rcv_view, 2)
        assertEquals("Why chips", readings.getChildAt(1).text(R.id.tv_title))
    }

    @Test
    fun aDownloadedUpdateIsHandedToTheInstallerThroughTheFileProvider() {
        // Here ret is a number rather than a string as elsewhere. The download URL's path contains
        // apk/app.apk, which the next answer matches.
        env.answers["configs/checkUpgrade"] = """{"ret":0,"info":{"needUpdate":true,"latestVersion":"1.0.1",
            "downloadUrl":"http://127.0.0.1:18080/apk/app.apk","description":"Fixes","forceUpdate":false}}"""
        env.answers["apk/app.apk"] = "PK-apk-bytes"
        val activity = env.show(ComponentActivity::class.java, null)

        // The update check runs against this activity; the empty lambda is its callback.
        UpdateService.queryFullUpdate(UpdateConfig().apply { this.activity = activity }) {}
        env.waitFor("the update dialog") { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(com.zenvora.common.R.id.btn_update).performClick()

        // The install intent must carry a content URI with the package archive type.
        val install = awaitNextStartedActivity(env.app)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content", install.data!!.scheme)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun thePdfViewerLeavesItsLoadingState() {
        // Bytes that begin like a PDF header but are not a valid document.
        env.answers["docs/a.pdf"] = "%PDF-1.4 not really"

        val screen = env.open<android.app.Activity>("/app/pdf") {
            withString("url", "http://127.0.0.1:18080/docs/a.pdf").withString("title", "Week one")
        }

        val pdf = screen.findViewById<View>(R.id.pdf)
        val states = pdf.parent as ViewGroup
        // The loading view sits among the pdf view's siblings. The wait ends once the pdf has a
        // width and no shown sibling contains the loading view, within the same five-second limit.
        env.waitFor("the loading state to end") {
            pdf.width > 0 && (0 until states.childCount).none {
                states.getChildAt(it).isShown && states.getChildAt(it).findViewById<View>(com.zenvora.design.R.id.loading) != null
            }
        }
    }
}
