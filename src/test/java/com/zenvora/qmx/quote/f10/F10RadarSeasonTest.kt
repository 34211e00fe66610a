/*
 * Drives the F10 holdings radar fragment for one stock against the support's local server. The
 * quarter endpoint is answered with two report entries, the fragment is added to a bare activity,
 * and the test waits until the season tab strip has children. It then checks that there is one tab
 * per reported quarter. It also checks that the main-holds endpoint was among the requests the
 * server recorded.
 */
package com.zenvora.qmx.quote.f10

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.QuoteTestSupport
import com.zenvora.qmx.quote.f10.radar.F10RadarFragment
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The F10 holdings radar of a stock, against a local server. */
@RunWith(RobolectricTestRunner::class)
class F10RadarSeasonTest {
    private val support = QuoteTestSupport()
    /**
     * Common prefix of the data endpoints; each endpoint name is appended to it below.
     */
    private val data = "/api/public/hq-data-service/data/"

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    @Test
    fun stockWithTwoReportedQuartersGetsTheirSeasonTabsAndAsksForTheHoldings() {
        // Two entries in info, so two season tabs are expected.
        support.answers["${data}institutional-hold-quarter"] =
            """{"ret":"0","info":[{"endDate":1727625600000},{"endDate":1719676800000}]}"""
        // The stock code goes in under the "data" argument key.
        val fragment = F10RadarFragment().apply { arguments = bundleOf("data" to "SH.600000") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so requireView below already has a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The tab strip keeps its tabs inside its first child, so the count is taken there.
        val tabs = fragment.requireView().findViewById<ScrollTabView>(R.id.tab_season).getChildAt(0) as ViewGroup
        // Tabs appear only after the quarter answer is handled, so the test waits through the
        // support until at least one exists.
        support.pumpUntil { tabs.childCount > 0 }

        assertEquals(2, tabs.childCount)
        // takeRequest returns null once two seconds pass without a request, which ends the
        // sequence; the list then holds every recorded request in arrival order.
        val paths = generateSequence { support.server.takeRequest(2, TimeUnit.SECONDS) }.map { it.requestUrl!!.encodedPath }.toList()
        assertTrue(paths.contains("${data}main-holds"))
    }
}
