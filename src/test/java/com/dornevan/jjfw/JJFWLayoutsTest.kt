/*
 * Opens the factor workbench and its result screen through their own entry points, fed with canned
 * JSON under the answers keys, and compares the laid-out edges of their views. Each entry point
 * only starts an intent from a plain host activity. The test captures that intent from the host's
 * shadow and launches it. Positions are read only after idleUntil has seen the lists fill with
 * rows.
 */
package com.dornevan.jjfw

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.jjfw.main.JJFWMainActivity
import com.dornevan.jjfw.result.ResultActivity
import com.dornevan.jjfw.webservice.MyFactorQueryData
import com.zenvora.vip.VipTestBase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The factor workbench and its result screen stand their lists and cells where they are read. */
@RunWith(RobolectricTestRunner::class)
class JJFWLayoutsTest : VipTestBase() {

    /**
     * The plain AppCompatActivity serves only as the context that the entry points start from.
     */
    private fun host() = launch(Intent(app, AppCompatActivity::class.java))

    @Test
    fun workbenchStandsItsCategoriesBesideTheFactorsAboveItsBottomBar() {
        // With no saved query, the workbench opens with nothing selected. It shows one category,
        // Trend, holding one open factor.
        answers["my-factor-query"] = """{"ret":"0","info":null}"""
        answers["vip-factors"] = """{"ret":"0","info":[{"name":"Trend","groups":[{"name":"Open","tip":"tip","requiredPermission":null,
            "subGroups":[{"name":"Open factor","template":"plain","introduction":"","variables":{"_default":{"allowMultiple":false,
            "options":[{"label":"on","value":"f-open","count":12}]}}}]}]}]}"""
        val host = host()
        JJFWRouterImpl.toJJFWMainActivity(host)
        // The router only starts an intent, which is taken from the host's shadow and launched
        // here.
        val main = launch(shadowOf(host).nextStartedActivity) as JJFWMainActivity
        val types = main.findViewById<RecyclerView>(R.id.type_recycler_view)
        val factors = main.findViewById<RecyclerView>(R.id.factor_recycler_view)
        idleUntil { types.childCount == 1 && factors.childCount > 0 }

        val title = main.findViewById<TextView>(R.id.factor_workbench_title)
        val generate = main.findViewById<TextView>(R.id.generate_data)
        assertEquals("因子工作台", title.text.toString())
        assertEquals("生成结果", generate.text.toString())
        // The factor list stands to the right of the categories, and both begin at the same top.
        assertTrue(factors.left >= types.right && factors.top == types.top)
        // From top to bottom the order is: the factor list, then the workbench title, then the
        // generate button.
        assertTrue(factors.height > 0 && factors.bottom <= title.top)
        assertTrue(title.bottom <= generate.top)
    }

    @Test
    fun aResultRowStandsItsSevenCellsUnderTheirHeaders() {
        answers["factor-result-stocks"] = """{"ret":"0","info":{"total":1,"hasNextPage":false,"nextPage":1,"list":[
            {"code":"SH.600000","name":"浦发银行","closePrice":10.5,"chgPct":0.0123,"turnoverVol":1000,"turnoverVal":123456789,
             "turnoverRate":0.02,"circulationMarketVal":300000000000,"totalMarketVal":310000000000,"industry":"银行"}]}}"""
        val host = host()
        // Queries the single factor value f-open. The result answer holds one stock.
        ResultActivity.toResultActivity(host, MyFactorQueryData("rule", null, "f-open", null), 1700000000000, 1)
        val result = launch(shadowOf(host).nextStartedActivity)
        // The progress count runs for about a second before the stocks are asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val rows = result.findViewById<RecyclerView>(R.id.rcv_view_ranklist)
        val names = result.findViewById<RecyclerView>(R.id.rcv_view_category)
        idleUntil { rows.childCount == 1 && names.childCount == 1 }

        val row = rows.getChildAt(0)
        // The seven value cells, in the order their headers stand in ll_tab.
        val cells = listOf(R.id.close_price, R.id.chg_pct, R.id.turnover_val, R.id.turnover_rate,
            R.id.circulation_market_val, R.id.total_market_val, R.id.industry).map { row.findViewById<View>(it) }
        val tabs = result.findViewById<ViewGroup>(R.id.ll_tab)
        assertEquals(cells.size, tabs.childCount)
        cells.forEachIndexed { i, cell ->
            assertEquals(0, cell.top)
            assertTrue(cell.width > 0)
            // Each value stands under its header: the same column, left to right.
            assertEquals(tabs.getChildAt(i).left, cell.left)
        }
        assertEquals("银行", (cells.last() as TextView).text.toString())
        assertEquals("浦发银行", names.getChildAt(0).findViewById<TextView>(R.id.tv_stock_name).text.toString())
        // Names and values sit in separate RecyclerViews. Equal row heights keep each name level
        // with its values.
        assertEquals(names.getChildAt(0).height, row.height)
        // The value list is laid out taller than the one row it holds.
        assertTrue(rows.height > row.height)
    }
}
