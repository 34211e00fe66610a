/*
 * Tests a live slice opened through LiveRouterImpl: the slice JSON is registered on the server, a
 * host screen starts VideoReviewActivity, and the test opens the intent that was started. With a
 * vertical stream URL the slice's player must become GSYVideoManager's current player; with empty
 * URLs no player may start.
 */
package com.dornevan.live

import com.dornevan.live.review.VideoReviewActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.mediaplayer.LiveVideoPlayer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A live slice replayed from a scheme link, through LiveRouterImpl. */
@RunWith(RobolectricTestRunner::class)
class SliceReplayTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() {
        // GSYVideoManager is reached through a static instance, so a player left by one test would
        // still be current in the next.
        GSYVideoManager.releaseAllVideos()
        server.stop()
    }

    private fun openSlice(videos: String): VideoReviewActivity {
        server.json("/api/public/learning-group-service/public/live-slices/s-9", """{"ret":"0","info":{"videos":$videos}}""")
        val host = server.host()
        LiveRouterImpl.toVideoReviewActivity(host, "s-9")
        return server.open(VideoReviewActivity::class.java, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun sliceStartsPlayingItsVideo() {
        val review = openSlice("""{"vertical":"http://127.0.0.1:18080/s-9.m3u8","horizontal":""}""")

        val player = review.findViewById<LiveVideoPlayer>(R.id.video)
        // Identity check: the manager's current player must be this screen's own video view.
        server.waitFor("the player") { GSYVideoManager.instance().currentPlayer === player }
    }

    @Test
    fun sliceWithoutVideosStartsNothing() {
        openSlice("""{"vertical":"","horizontal":""}""")

        server.waitFor("the slice") { server.requested("/api/public/learning-group-service/public/live-slices/s-9") }
        // An extra second on the looper clock lets any delayed start run before checking that none
        // happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertNull(GSYVideoManager.instance().currentPlayer)
    }
}
