/*
 * Checks that the fund-flow stock filter sends the operator word the user picks as its request key
 * and value, and that a board's detail screen restores and resends that filter. It also checks the
 * empty trade list's text. Tests open screens through QuoteTestSupport, click through the dialog
 * and its popup, and read the requests the support's server received. listRequest drains those
 * requests into seen until one matches. setUp registers answers before support.start. tearDown
 * stops the support and clears QuoteDataProvider.stockFilters, so no chosen filter stays behind
 * for later tests.
 */
package com.zenvora.qmx.quote

import android.app.Dialog
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.norroro.stock.drain
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.qmx.quote.activity.MinuteDealDetailActivity
import com.zenvora.qmx.quote.activity.QuoteTestSupport
import com.zenvora.qmx.quote.index.ZjdxActivity
import com.zenvora.qmx.quote.index.ZjdxDetailActivity
import com.zenvora.qmx.quote.widget.ZLQLFilterView
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shown words in the app's language: the fund-flow stock filter maps them back to request keys. */
@RunWith(RobolectricTestRunner::class)
class WordsTest {
    private val support = QuoteTestSupport()
    /**
     * seen keeps every drained request across listRequest calls, so a request drained while
     * waiting for a different key is still found later.
     */
    private val seen = mutableListOf<HttpUrl>()

    @Before
    fun setUp() {
        // Answers are registered before support.start so that the first requests a screen makes
        // already find them.
        support.answers["/api/public/hq-data-service/data/trade-time-range-last-n"] =
            """{"ret":"0","info":{"startTime":1700000000000,"endTime":1700086400000}}"""
        support.answers["/api/public/hq-data-service/data/main-force-"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        support.start()
    }

    @After
    fun tearDown() {
        support.stop()
        QuoteDataProvider.stockFilters.clear()
    }

    /** The first list request for [type] that carries [key], once it has arrived. */
    private fun listRequest(type: String, key: String): HttpUrl {
        // Each pump drains whatever the server has received into seen, then stops once any path
        // ending in type carries key.
        support.pumpUntil {
            seen += support.server.drain().map { it.requestUrl!! }
            seen.any { it.encodedPath.endsWith(type) && it.queryParameter(key) != null }
        }
        // This returns the earliest match, so a caller that wants a newer request clears seen
        // first.
        return seen.first { it.encodedPath.endsWith(type) && it.queryParameter(key) != null }
    }

    /**
     * Filter rows are found by tag inside ll_filter_continer; the tags used here are request keys
     * such as chgPctPeriod.
     */
    private fun Dialog.row(tag: String): ZLQLFilterView =
        findViewById<ViewGroup>(R.id.ll_filter_continer).findViewWithTag(tag)

    @Test
    fun stockFilterSendsTheChosenOperatorAndTheBoardDetailRestoresIt() {
        val screen = support.open<ZjdxActivity>("/stock/zjdx")
        // The third tab lists all stocks.
        (screen.findViewById<ViewGroup>(R.id.tab).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        screen.findViewById<TextView>(R.id.tv_filter).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("筛选股票", dialog.findViewById<TextView>(R.id.tv_filter_type).text.toString())

        // The row is ticked, given the value 5, and set to the operator at popup position 1.
        val row = dialog.row("chgPctPeriod")
        row.findViewById<CheckBox>(R.id.cb).performClick()
        row.findViewById<EditText>(R.id.et_value).setText("5")
        row.findViewById<TextView>(R.id.btn_equal).performClick()
        val choices = shadowOf(support.app).latestPopupWindow.contentView as ViewGroup
        assertEquals("小于", (choices.getChildAt(1) as TextView).text.toString())
        choices.getChildAt(1).performClick()
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()

        // The typed 5 is expected to arrive as chgPctPeriod 0.05, i.e. divided by 100, with the
        // operator word sent as lt.
        val sent = listRequest("main-force-stock", "chgPctPeriodOp")
        assertEquals("lt", sent.queryParameter("chgPctPeriodOp"))
        assertEquals(0.05, sent.queryParameter("chgPctPeriod")!!.toDouble(), 1e-9)

        // A board's detail lists its stocks with the filter the user set, and its dialog shows it.
        val detail = support.open<ZjdxDetailActivity>("/stock/zjdx-detail") {
            withString("bkid", "BK.0475"); withString("name", "银行")
        }
        // The detail's first list request, found by its bkId, already carries lt before its dialog
        // is opened.
        assertEquals("lt", listRequest("main-force-stock", "bkId").queryParameter("chgPctPeriodOp"))
        assertEquals("筛选股票", detail.findViewById<TextView>(R.id.tv_filter).text.toString())
        detail.findViewById<TextView>(R.id.tv_filter).performClick()
        val restored = ShadowDialog.getLatestDialog().row("chgPctPeriod")
        assertTrue(restored.findViewById<CheckBox>(R.id.cb).isChecked)
        assertEquals("小于", restored.findViewById<TextView>(R.id.btn_equal).text.toString())
        assertEquals("5", restored.findViewById<EditText>(R.id.et_value).text.toString())
        // Confirming the restored filter sends what it shows.
        seen.clear()
        // seen was cleared just before, so the listRequest below returns the request sent by this
        // confirm rather than the detail's earlier one.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_confirm).performClick()
        assertEquals("lt", listRequest("main-force-stock", "bkId").queryParameter("chgPctPeriodOp"))
    }

    @Test
    fun aTradeListWithNoTradesSaysSoInTheAppsLanguage() {
        // An empty datas list with num 0 is the answer the empty-state text depends on.
        support.answers["/socket/zhubidata.do"] = """{"ret":"0","info":{"id":"SH.600000","PC":"","num":0,"datas":[]}}"""

        val screen = support.open<MinuteDealDetailActivity>("/stock/minute-detail") { withString("stockId", "SH.600000") }

        // The wait is on isShown, since tv_empty may exist before it becomes visible.
        support.pumpUntil { screen.findViewById<TextView>(R.id.tv_empty)?.isShown == true }
        assertEquals("暂无数据", screen.findViewById<TextView>(R.id.tv_empty).text.toString())
    }
}
