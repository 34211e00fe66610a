/*
 * Opens app screens by route under Robolectric on a 360 by 760 dp screen and checks where their
 * parts stand and what they say. Each test registers canned JSON bodies under path keys in a
 * ProfileTestEnv before opening a screen. It then waits for a layout pass and compares window
 * positions and texts. The env is started before and stopped after every test. The signed-in user
 * is logged out after each test, so one test's sign-in does not carry into the next.
 */
package com.zenvora.qmx.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.showsImage
import com.zenvora.http.bean.Category
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.classes.widget.TouristShowView
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The adviser room, the note's stock picker, the beginners' guide and the class visitor page as they read. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class AdviserAndGuideLayoutsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()

    @After
    fun tearDown() {
        env.stop()
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    /**
     * Window y of the view: getLocationInWindow fills a pair as [x, y], so index 1 is the top edge
     * in window pixels.
     */
    private fun View.screenTop() = IntArray(2).also { getLocationInWindow(it) }[1]
    /**
     * Index 0 of the same pair is the left edge.
     */
    private fun View.screenLeft() = IntArray(2).also { getLocationInWindow(it) }[0]

    @Test
    fun adviserRoomShowsItsHeaderAndNamedTabsAboveTheChat() {
        env.signIn()
        // Room id 5 appears in both answer keys: the key with a trailing slash gets an empty list,
        // and the other gets the room's details. The same 5 is passed as the data extra below.
        env.answers["word-live/5/"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        env.answers["word-live/5"] = """{"ret":"0","info":{"chatId":9,"liveState":"open","name":"投顾直播间"}}"""

        val screen = env.open<Activity>("/home/adviser_online") { withInt("data", 5) }

        val top = screen.findViewById<View>(R.id.view_adviser_online_top)
        val chat = screen.findViewById<View>(R.id.fl_container)
        // Positions are read only once the chat container has a height, because before the first
        // layout pass every view reports zero.
        env.waitFor("the room laid out") { chat.height > 0 }
        val back = screen.findViewById<View>(R.id.iv_left)
        assertTrue(back.isShown && back.screenTop() < top.screenTop())
        // The chat must begin at or below the bottom edge of the top block, so the two never
        // overlap.
        assertTrue(chat.screenTop() >= top.screenTop() + top.height)
        val interaction = screen.findViewById<TextView>(R.id.tv_interaction)
        val notice = screen.findViewById<TextView>(R.id.tv_notice)
        assertEquals(listOf("互动", "公告"), listOf(interaction.text.toString(), notice.text.toString()))
        // The notice tab must start at or right of the interaction tab's right edge, so the tabs
        // stand side by side without overlapping.
        assertTrue(interaction.width > 0 && notice.screenLeft() >= interaction.screenLeft() + interaction.width)
        // The sent-note banner waits for a note.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.view_success).visibility)
    }

    @Test
    fun notesSheetShowsItsTipAndFoldButtons() {
        env.signIn()
        env.answers["word-live/5"] = """{"ret":"0","info":{"chatId":9,"liveState":"open","name":"投顾直播间"}}"""
        val screen = env.open<Activity>("/home/adviser_online") { withInt("data", 5) }
        val notes = screen.findViewById<View>(R.id.ll_passing_notes)
        env.waitFor("the notes button") { notes.isShown }

        notes.performClick()

        // The notes sheet is a dialog; ShadowDialog returns the most recently shown one, and its
        // decor view holds the sheet's views.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        env.waitFor("the sheet laid out") { sheet.findViewById<View>(R.id.iv_question).height > 0 }
        assertTrue(sheet.showsImage(R.id.iv_question))
        // Tapping the question mark reveals the tips, whose fold button has no height until then,
        // hence the wait that follows.
        sheet.findViewById<View>(R.id.iv_question).performClick()
        env.waitFor("the tips shown") { sheet.findViewById<View>(R.id.iv_layout_down).height > 0 }
        assertTrue(sheet.showsImage(R.id.iv_layout_down))
    }

    @Test
    fun notesStockPickerNamesItsListAndConfirmButton() {
        val screen = env.open<Activity>("/home/notes_select_stock") {
            withSerializable("CODE_CATEGORY_SEND", arrayListOf<Category>())
        }

        assertEquals("我的自选", screen.findViewById<TextView>(R.id.tv_title_my_stock).text.toString())
        val confirm = screen.findViewById<TextView>(R.id.tv_affirm)
        env.waitFor("the confirm button") { confirm.width > 0 }
        assertEquals("确定", confirm.text.toString())
        // Without favourites the list gives way to a hint that says so.
        val empty = screen.findViewById<TextView>(R.id.tv_empty)
        assertEquals("暂无自选股", empty.text.toString())
        // Exactly one of the hint and the list is shown; if both or neither were shown, the two
        // flags would be equal and this check would fail.
        assertNotEquals(empty.isShown, screen.findViewById<View>(R.id.rv_select_stocks).isShown)
    }

    @Test
    fun beginnersGuideWithNoArticlesSaysSo() {
        env.answers["columns/guide"] = """{"ret":"0","info":["术语解释","操作指南"]}"""
        // There are two guide columns but zero articles, so the screen should fall back to its
        // empty block.
        env.answers["qmx-getting-started-guide"] = """{"ret":"0","info":{"total":0,"list":[]}}"""

        val screen = env.open<Activity>("/home/getting-started")

        val empty = screen.findViewById<ViewGroup>(R.id.fl_no_content)
        env.waitFor("the empty guide") { empty.isShown }
        assertEquals(listOf("暂无内容"), env.texts(empty))
        // The empty block stands below the top of the tab row, leaving the tabs visible above it.
        assertTrue(empty.screenTop() > screen.findViewById<View>(R.id.tab_layout).screenTop())
    }

    @Test
    fun classVisitorPageNamesItsJoinAndSignInActions() {
        // An increase of 12 appears unshortened in the text waited for below, unlike the 123456 in
        // HomePartTest.
        env.answers["learning-group-service/virtual"] =
            """{"ret":"0","info":{"increase":12,"nickname":["Ann"],"content":["joined"],"avatar":[]}}"""
        val host = env.show(AppCompatActivity::class.java, null)

        val fragment = ARouter.getInstance().build("/class/home").navigation() as Fragment
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val visitor = fragment.requireView().findViewById<TouristShowView>(com.zenvora.qmx.classes.R.id.view_tourist_show)
        env.waitForText({ visitor }, "已有12位同学免费领取")
        val signIn = visitor.findViewById<TextView>(com.zenvora.qmx.classes.R.id.tv_please_login)
        assertEquals("请登录", signIn.text.toString())
        assertTrue(signIn.width > 0)
        val join = visitor.findViewById<ViewGroup>(com.zenvora.qmx.classes.R.id.sfl_join_class)
        assertEquals(listOf("免费加入班级"), env.texts(join))
        assertTrue(join.height > 0)
    }
}
