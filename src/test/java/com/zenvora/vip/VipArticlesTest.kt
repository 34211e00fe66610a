/*
 * Opens the VIP article detail and comment screens through ARouter, the way the app does, with
 * canned server answers registered per path. Each test waits through idleUntil until the answer
 * has been applied. One test checks the title and the summary. Another checks the vertical order
 * of the title bar, the title, the web body and the hot list, and the left-to-right order of the
 * tag, the time and the read count. The last checks the empty state of a comment list.
 */
package com.zenvora.vip

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.rect
import com.zenvora.http.bean.CommentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 60: VIP articles and their comments, opened by route as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class VipArticlesTest : VipTestBase() {

    @Test
    fun anArticleOpensWithItsTitleAndSummary() {
        answers["/api/public/article-service/articles/a-1"] =
            """{"ret":"0","info":{"id":1,"title":"Weekly review","summary":"Two sectors lead","content":"<p>text</p>","contentType":"text/html"}}"""

        val activity = open { ARouter.getInstance().build("/vip/article_detail").withString("id", "a-1").withInt("type", 3).navigation() }
        idleUntil { activity.findViewById<TextView>(R.id.tv_article_title).text.isNotEmpty() }

        assertEquals("Weekly review", activity.findViewById<TextView>(R.id.tv_article_title).text.toString())
        // endsWith allows the abstract view to put other text before the summary.
        assertTrue(activity.findViewById<TextView>(R.id.tv_abstract).text.toString().endsWith("Two sectors lead"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_abstract).visibility)
    }

    @Test
    fun aCollectedArticleReadsBarTitleBodyThenTheHotList() {
        answers["/api/public/article-service/articles/a-2"] =
            """{"ret":"0","info":{"id":2,"title":"Weekly review","summary":"Two sectors lead","content":"<p>text</p>","contentType":"text/html",
            "publishTime":1700000000000,"realReadCount":150,"attrs":{"articleSource":"SrcWire","editor":"EdLin"}}}"""

        val activity = open { ARouter.getInstance().build("/vip/article_detail").withString("id", "a-2").withInt("type", 1).navigation() }
        val title = activity.findViewById<TextView>(R.id.tv_article_title)
        // Waiting for a non-zero height as well as for text makes sure layout has run, since the
        // rect checks below read positions.
        idleUntil { title.text.isNotEmpty() && title.height > 0 }

        val root = activity.window.decorView as ViewGroup
        val titleRect = root.rect(R.id.tv_article_title)
        val body = root.rect(R.id.view_x5web)
        // The title must start below the bottom of the iv_title bar and end within the decor view,
        // so it lies fully on screen.
        assertTrue("$titleRect on a ${root.height}-px screen", titleRect.top >= root.rect(R.id.iv_title).bottom && titleRect.bottom <= root.height)
        assertTrue("$titleRect over $body", body.top >= titleRect.bottom)
        // The hot list in fl_list must begin at or below the bottom of the web body.
        assertTrue(root.rect(R.id.fl_list).top >= body.bottom)
        // The tag, the time and the read count stand apart.
        val (tag, time, read) = listOf(R.id.tv_tag, R.id.tv_time, R.id.tv_read_num).map { root.rect(it) }
        assertTrue("$tag $time $read", tag.width() > 0 && time.left > tag.right && read.left > time.right)
    }

    @Test
    fun anArticleWithoutCommentsShowsTheEmptyState() {
        answers["/api/public/comment-service/comments/article/a-1"] = """{"ret":"0","info":[]}"""

        // The comment route receives the id a-1 inside a serializable CommentData, and the
        // answered path uses that same id.
        val comment = CommentData("a-1", "text", 0L, "analyse")
        val activity = open { ARouter.getInstance().build("/vip/comment").withSerializable("comment", comment).navigation() }
        // ll_empty shows until the answer arrives; rl_content is hidden only by the answer.
        idleUntil { wasRequested("/comments/article/a-1") && activity.findViewById<View>(R.id.rl_content).visibility == View.GONE }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)
    }
}
