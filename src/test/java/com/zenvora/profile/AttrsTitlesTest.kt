/*
 * Opens the about page through ProfileTestEnv and checks the text shown in each screen's
 * TitleView, read from tv_title inside title_view. For each of three entries on the about page,
 * the test clicks the entry and takes the intent the app then starts. It builds that activity from
 * the intent's class name and reads its title, so each title comes from the layout that the screen
 * actually inflates.
 */
package com.zenvora.profile

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.base.widget.TitleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screens whose code sets no title show the word their layout gives the title bar. */
@RunWith(RobolectricTestRunner::class)
class AttrsTitlesTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    private fun title(activity: Activity) =
        activity.findViewById<TitleView>(R.id.title_view).findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun aboutPageAndTheEntriesItOpensShowTheirTitles() {
        val about = env.open<Activity>("/me/about")
        assertEquals("关于", title(about))

        val titles = listOf(R.id.fl_protocal, R.id.fl_copyright, R.id.fl_qmx).map { entry ->
            about.findViewById<View>(entry).performClick()
            val intent = awaitNextStartedActivity(env.app)
            // The class comes from a name in the started intent, so the cast to an Activity class
            // cannot be checked at compile time.
            @Suppress("UNCHECKED_CAST")
            title(env.show(Class.forName(intent.component!!.className) as Class<Activity>, intent))
        }
        assertEquals(listOf("用户协议", "权限声明", "关于我们"), titles)
    }
}
