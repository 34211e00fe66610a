package com.zenvora.qmx.bbx

import android.view.View
import android.widget.TextView
import com.zenvora.http.bean.PositionTailBody
import com.zenvora.http.bean.PositionTailInfo
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.bbx.activity.AllCommentActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A position tail's comments page, laid out as a user sees it. */
@RunWith(RobolectricTestRunner::class)
class BbxLayoutsTest {
    private val env = ProfileTestEnv()

    @Before
    fun setUp() = env.start()

    @After
    fun tearDown() = env.stop()

    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    private fun View.bottom(): Int = top() + height

    @Test
    fun commentsPageWithoutCommentsSaysSoBetweenTheTitleAndTheWriteEntry() {
        env.answers["comment-service/comments/article/a1"] = """{"ret":"0","info":[]}"""

        val page = env.open<AllCommentActivity>("/bbx/all-comment") {
            withSerializable("positionTailInfo", PositionTailInfo(body = PositionTailBody(id = "a1")))
        }

        val empty = env.waitForText({ page.window.decorView }, "暂无评论，快来抢沙发吧")
        assertFalse(page.findViewById<View>(R.id.rv_detail).isShown)
        val write = page.findViewById<TextView>(R.id.tv_write_comment)
        assertTrue(page.findViewById<View>(R.id.title_view).bottom() <= empty.top())
        assertTrue(empty.bottom() <= write.top())
        assertTrue(write.isShown && write.height > 0)
    }
}
