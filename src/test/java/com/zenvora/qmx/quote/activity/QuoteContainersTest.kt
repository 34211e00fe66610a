/*
 * Opens two routed screens whose layouts hold views for two cases, and checks which of those views
 * are visible for the case chosen by the extras or by the typed input. isShown also checks every
 * parent, so a view inside a hidden container reads as not shown. Each test starts
 * QuoteTestSupport before it runs and stops it afterwards.
 */
package com.zenvora.qmx.quote.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenvora.common.room.StockDictDatabase
import com.zenvora.qmx.quote.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Quote screens that switch between two cases show the views of the current case only. */
@RunWith(RobolectricTestRunner::class)
class QuoteContainersTest {
    private val support = QuoteTestSupport()

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun executiveTradesOfAPersonShowTheNameWithoutTheStockHeader() {
        val activity = support.open<Activity>("/stock/ggzjc-detail") { withString("executivesName", "张三") }

        assertEquals("张三", activity.findViewById<TextView>(R.id.tv_manager_name).text.toString())
        assertTrue(shown(activity, R.id.tv_manager_name))
        assertFalse(shown(activity, R.id.tv_stock))
        assertFalse(shown(activity, R.id.tv_new_price_value))
    }

    @Test
    fun linkageDiagnosisShowsSearchResultsOnlyWhileTyping() {
        // The dictionary database is initialised on the app before the screen opens, since the
        // screen's search depends on it.
        StockDictDatabase.init(support.app)
        val activity = support.open<Activity>("/stock/ldzf")

        // The history list first; the search results wait for a keyword.
        assertTrue(shown(activity, R.id.rank_list))
        assertFalse(shown(activity, R.id.rcv_view))

        // A keyword that matches no stock switches the screen to its search case, which here shows
        // the no-result view in place of the history list.
        activity.findViewById<EditText>(R.id.search_bar).setText("无此股")
        assertTrue(shown(activity, R.id.tv_no_search))
        assertFalse(shown(activity, R.id.rank_list))
    }
}
