/*
 * Opens the class chat, course, study plan, check-in and video course screens by route against a
 * ProfileTestEnv. Answers are keyed by path fragment. The tests check how the screens are laid
 * out, what they ask the server for, and how lesson taps are handled. The Config qualifier gives
 * every test a 360dp by 760dp screen. The top and bottom extensions compare views in window
 * coordinates. Tests that sign in leave a user in UserService, which tearDown clears after
 * stopping the env.
 */
package com.zenvora.qmx.classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norroro.stock.showsImage
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.classes.activity.ClassChatActivity
import com.zenvora.qmx.classes.activity.CourseDetailActivity
import com.zenvora.qmx.classes.activity.StudyPlanActivity
import com.zenvora.qmx.classes.dialog.ContentTypePopWindow
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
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

/** The class chat and a course's lessons, laid out as a user sees them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp") // a phone tall enough for a panel, player or list under the title
class ClassesLayoutsTest {
    /**
     * A new env for each test. The user service, however, is shared between tests.
     */
    private val env = ProfileTestEnv()

    @Before
    fun setUp() = env.start()

    @After
    fun tearDown() {
        env.stop()
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    private fun View.bottom(): Int = top() + height

    @Test
    fun classChatStandsTitlePanelChatAndInputInOrder() {
        // One text record for room 601, the room the chat is opened with below.
        env.answers["chatroom/601/temp-records"] = """{"ret":"0","info":{"total":1,"list":[{"recordId":1,"roomId":601,"type":"user",
            "contentType":"text","nickname":"Lin","content":"早上好","timestamp":1700000000000}]}}"""

        val chat = env.open<ClassChatActivity>("/class/chat") { withInt("roomId", 601) }

        val list = chat.findViewById<RecyclerView>(R.id.rv_chat)
        // A child count of 1 means the history answer has been bound.
        env.waitFor("the history") { list.childCount == 1 }
        val title = chat.findViewById<View>(R.id.title_view)
        val panel = chat.findViewById<View>(R.id.view_class_chat_detail)
        val input = chat.findViewById<View>(R.id.view_class_chat_bottom)
        assertTrue(title.bottom() <= panel.top())
        assertTrue(panel.bottom() <= list.top())
        assertTrue(list.bottom() <= input.top())
        // The list takes the rest of the screen; the new-message bar waits for unread messages.
        assertTrue(list.height > chat.window.decorView.height / 3)
        // No unread messages have arrived, so the new-message bar stays hidden.
        assertFalse(chat.findViewById<View>(R.id.view_new_message).isShown)
    }

    @Test
    fun anOlderChatPageThatFailedToLoadIsAskedForAgain() {
        // Twenty text records with ids 1 to 20, one full page.
        val records = (1..20).joinToString(",") { """{"recordId":$it,"roomId":601,"type":"user","contentType":"text",
            "nickname":"Lin","content":"第${it}条","timestamp":1700000000000}""" }
        // The key includes pageNum=1, so only the first page gets an answer. The total of 40 tells
        // the screen that a second page exists.
        env.answers["temp-records?pageNum=1"] = """{"ret":"0","info":{"total":40,"list":[$records]}}"""
        val chat = env.open<ClassChatActivity>("/class/chat") { withInt("roomId", 601) }
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat)
        // The list can scroll up once it holds more than a screen of rows and stands at the newest
        // one.
        env.waitFor("the history") { list.isShown && list.canScrollVertically(-1) }

        // Pulled to the top, the older page finds no answer; pulled there again, it is asked for once more.
        list.scrollBy(0, -100_000)
        // The first pull to the top must ask for page 2, which has no answer.
        env.request("pageNum=2")
        // A 500 ms pause by the wall clock gives the failed request time to be handled before the
        // next pull.
        val settled = System.currentTimeMillis() + 500
        env.waitFor("the failure handled") { System.currentTimeMillis() > settled }
        // Scrolling down first means the next scroll reaches the top anew, as a fresh pull.
        list.scrollBy(0, 300)
        list.scrollBy(0, -100_000)
        // Three history requests in total: page 1, the failed page 2 and the repeated page 2.
        env.waitFor("the second pull") { env.requests.count { "temp-records" in it.path!! } == 3 }
        // The last history request asks for page 2 again, not page 3.
        assertEquals("2", env.requests.last { "temp-records" in it.path!! }.requestUrl!!.queryParameter("pageNum"))
    }

    @Test
    fun courseDetailListsItsLessonsUnderThePlayer() {
        // The course screen is opened as a signed-in user.
        env.signIn()
        // Course 3 with three lessons. Only lesson 12 carries a remark.
        env.answers["learning-group-service/courses?ids=3"] = """{"ret":"0","info":{"total":1,"list":[{"courseId":3,
            "courseName":"Options","lessons":[{"id":11,"lessonName":"Calls"},{"id":12,"lessonName":"Puts","remark":"Both sides"},
            {"id":13,"lessonName":"Spreads"}]}]}}"""

        // The lessonId of 12 makes "Puts" the chosen lesson.
        val detail = env.open<CourseDetailActivity>("/class/course/detail") { withInt("courseId", 3).withInt("lessonId", 12) }

        val lessons = detail.findViewById<RecyclerView>(R.id.rv)
        env.waitFor("the lessons") { lessons.childCount >= 3 }
        // The lessons keep the answer's order.
        assertEquals(listOf("Calls", "Puts", "Spreads"),
            (0..2).map { lessons.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
        // The chosen lesson's name and introduction stand between the player and the list.
        val video = detail.findViewById<View>(R.id.video)
        val name = detail.findViewById<TextView>(R.id.tv_lesson_name)
        assertEquals("Puts", name.text.toString())
        // A fixed heading ("course introduction") above the introduction text.
        assertEquals("课程简介", detail.findViewById<TextView>(R.id.tv_intro_title).text.toString())
        // The player has a height and ends before the lesson name starts.
        assertTrue(video.height > 0 && video.bottom() <= name.top())
        // The introduction ends before the lesson list starts.
        assertTrue(detail.findViewById<View>(R.id.tv_intro).bottom() <= lessons.top())
    }

    @Test
    fun aSecondLessonTappedBeforeTheListRedrawsIsIgnored() {
        env.signIn()
        env.answers["learning-group-service/courses?ids=3"] = """{"ret":"0","info":{"total":1,"list":[{"courseId":3,
            "courseName":"Options","lessons":[{"id":11,"lessonName":"Calls"},{"id":12,"lessonName":"Puts"},{"id":13,"lessonName":"Spreads"}]}]}}"""

        val detail = env.open<CourseDetailActivity>("/class/course/detail") { withInt("courseId", 3).withInt("lessonId", 12) }

        val lessons = detail.findViewById<RecyclerView>(R.id.rv)
        env.waitFor("the lessons") { lessons.childCount >= 3 }
        // The first tap refreshes the whole list; the second lands before it is laid out again.
        lessons.getChildAt(0).performClick()
        // This second tap, on "Spreads", lands before the list is laid out again after the first
        // tap.
        lessons.getChildAt(2).performClick()
        // The first tap's lesson stays chosen, which shows that the second tap was dropped.
        assertEquals("Calls", detail.findViewById<TextView>(R.id.tv_lesson_name).text.toString())
    }

    @Test
    fun studyPlanStandsTitleThemesAndTasksInOrder() {
        // Two themes. The first one, t1, is the one whose tasks are loaded.
        env.answers["schedulers/5/themes"] = """{"ret":"0","info":{"total":2,"list":[{"id":"t1","theme":"Basics","timestamp":1700000000000},
            {"id":"t2","theme":"Charts","timestamp":1700500000000}]}}"""
        // t1 has no tasks, so the task list is laid out empty.
        env.answers["themes/t1/tasks"] = """{"ret":"0","info":{"total":0,"list":[]}}"""

        val plan = env.open<StudyPlanActivity>("/class/study_plan") { withInt("planId", 5) }

        val themes = plan.findViewById<RecyclerView>(R.id.rv_plan_theme)
        env.waitFor("the themes") { themes.childCount == 2 }
        // The screen must ask for t1's tasks without being tapped.
        env.request("themes/t1/tasks")
        val tasks = plan.findViewById<View>(R.id.rv_plan_content)
        assertTrue(plan.findViewById<View>(R.id.title_view).bottom() <= themes.top())
        assertTrue(themes.height > 0 && themes.bottom() <= tasks.top())
        // The task list reaches the bottom of the content area.
        assertEquals(plan.window.decorView.findViewById<View>(android.R.id.content).bottom(), tasks.bottom())
    }

    @Test
    fun checkInAndVideoCourseStandUnderTheirTitles() {
        // Both routes are opened without extras, so only their frame is checked.
        for (route in listOf("/class/click_in", "/class/video/course")) {
            val screen = env.open<android.app.Activity>(route)
            val title = screen.findViewById<View>(R.id.title_view)
            // The check-in screen's list has a different view id from the video course screen's
            // list.
            val list = screen.findViewById<View>(if (route == "/class/click_in") R.id.smart else R.id.rv)
            env.waitFor("a layout pass") { list.height > 0 }
            assertTrue(title.height > 0 && title.bottom() <= list.top())
        }
    }

    @Test
    fun videoCourseHeadNamesTheCourseAboveItsRemark() {
        // Course 4 with a remark and one lesson.
        env.answers["learning-group-service/courses?ids=4"] = """{"ret":"0","info":{"total":1,"list":[{"courseId":4,
            "courseName":"K线入门","remark":"共五节","lessons":[{"id":21,"lessonName":"认识K线"}]}]}}"""

        val screen = env.open<android.app.Activity>("/class/video/course") { withInt("courseId", 4) }

        val name = env.waitForText({ screen.window.decorView }, "K线入门")
        val remark = env.waitForText({ screen.window.decorView }, "共五节")
        // The course name has a height and ends above its remark.
        assertTrue(name.height > 0 && name.bottom() <= remark.top())
    }

    @Test
    fun chatFilterOffersAllAndTeacherMessages() {
        val chat = env.open<ClassChatActivity>("/class/chat") { withInt("roomId", 601) }

        // The popup is built but never shown. Its content view exists once it is constructed.
        val words = ContentTypePopWindow(chat).contentView
        assertEquals("看全部", words.findViewById<TextView>(R.id.tv_look_all).text.toString())
        assertEquals("看老师", words.findViewById<TextView>(R.id.tv_look_teacher).text.toString())
        // The chat starts on the "all" filter ("看全部", see all).
        assertEquals("看全部", chat.findViewById<TextView>(R.id.tv_type).text.toString())
    }

    @Test
    fun courseAndClassButtonsShowTheirImages() {
        // This inserts groupIds ["g1"] into the test user's JSON. It relies on USER containing
        // "levels":[] exactly. Without it, replace changes nothing and the user has no group.
        env.signIn(ProfileTestEnv.USER.replace("\"levels\":[]", "\"groupIds\":[\"g1\"],\"levels\":[]"))
        env.answers["learning-group-service/courses?ids=3"] = """{"ret":"0","info":{"total":1,"list":[{"courseId":3,
            "courseName":"Options","lessons":[{"id":11,"lessonName":"Calls"}]}]}}"""
        // Group g1 points to room 601, the room the chat opens below.
        env.answers["my-groups/g1"] = """{"ret":"0","info":{"groupName":"一班","userList":[],"roomId":601}}"""
        // The bulletin gives the notice sheet something to show.
        env.answers["bulletin"] = """{"ret":"0","info":{"content":"周五停课","timestamp":0}}"""

        val detail = env.open<CourseDetailActivity>("/class/course/detail") { withInt("courseId", 3).withInt("lessonId", 11) }
        // The lesson name showing means the screen has bound the course.
        env.waitFor("the lesson") { detail.findViewById<TextView>(R.id.tv_lesson_name).text.toString() == "Calls" }
        // Back, share and the player's full-screen button.
        for (id in listOf(R.id.iv_back, R.id.iv_share, R.id.fullscreen)) {
            // The resource entry name is the assertion message, so a failure names the button.
            assertTrue(detail.resources.getResourceEntryName(id), detail.window.decorView.showsImage(id))
        }

        val chat = env.open<ClassChatActivity>("/class/chat") { withInt("roomId", 601) }
        val panel = chat.findViewById<View>(R.id.view_class_chat_detail)
        // The group name showing in the panel means the group answer has been bound.
        env.waitForText({ panel }, "一班")
        assertTrue(panel.showsImage(R.id.iv_notice))
        // The notice and the member list each close by their button.
        for (opener in listOf(R.id.iv_notice, R.id.view_student_head_portrait)) {
            // Each tap opens a dialog. It is found through the latest dialog Robolectric has seen.
            panel.findViewById<View>(opener).performClick()
            // The !! assumes the dialog has a window.
            val sheet = ShadowDialog.getLatestDialog().window!!.decorView
            // The close button must be laid out before its image is checked.
            env.waitFor("the sheet laid out") { sheet.findViewById<View>(R.id.iv_close).height > 0 }
            assertTrue(sheet.showsImage(R.id.iv_close))
            // The sheet is closed before the next opener is tapped, so each sheet is checked
            // alone.
            sheet.findViewById<View>(R.id.iv_close).performClick()
        }
    }
}
