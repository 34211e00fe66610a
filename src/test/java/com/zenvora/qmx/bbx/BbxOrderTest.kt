package com.zenvora.qmx.bbx

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.profile.ProfileTestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The toolbox stands its head and tab bar over the tab, and the private meeting tab fills it. */
@RunWith(RobolectricTestRunner::class)
class BbxOrderTest {
    private val env = ProfileTestEnv()

    @Before
    fun setUp() = env.start()

    @After
    fun tearDown() = env.stop()

    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    private fun View.bottom(): Int = top() + height

    @Test
    fun privateMeetingTabShowsItsIntroductionUntilMeetingsArrive() {
        // No answer for the meetings: the request fails and the tab keeps what it starts with.
        val toolbox = ARouter.getInstance().build("/bbx/main").navigation() as Fragment
        // The main screen opens the toolbox on its private meeting tab with this argument.
        toolbox.arguments = bundleOf("type" to "sxh")
        val activity = env.show(AppCompatActivity::class.java, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, toolbox).commitNow()

        env.request("live-lesson")
        val root = toolbox.requireView()
        val intro = root.findViewById<View>(R.id.web_x5)
        env.waitFor("a layout pass") { intro.isShown && intro.height > 0 }
        assertFalse(root.findViewById<View>(R.id.rv_private_meeting).isShown)
        // The tab stands under the head and the tab bar and fills the rest of the screen.
        val tabs = root.findViewById<View>(R.id.view_tab_layout)
        assertTrue(tabs.top() >= root.findViewById<View>(R.id.view_head).bottom() && intro.top() >= tabs.bottom())
        assertEquals(root.bottom(), intro.bottom())
    }
}
