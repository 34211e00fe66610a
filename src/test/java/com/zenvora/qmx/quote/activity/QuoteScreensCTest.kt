/*
 * Opens each screen by its route through QuoteTestSupport. The local server answers only the path
 * prefixes a test puts into answers and returns 404 for everything else. The tests check how many
 * rows the screens' lists reach and, in some cases, which requests they sent. Lists fill
 * asynchronously, so rows pumps the main looper until the expected count appears or the wait runs
 * out. The search tests first write rows into the Room stock dictionary on a worker thread. Other
 * tests click laid-out list items and dialogs, or reset the tool-permission helpers before a tool
 * opens.
 */
package com.zenvora.qmx.quote.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.widget.StockSearchEditText
import com.orhanobut.hawk.Hawk
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.room.StockDictDatabase
import com.zenvora.common.room.StockDictEntity
import com.zenvora.common.tools.QueryToolAuthHelper
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.SearchStock
import com.zenvora.http.bean.StockDictBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.dialog.DiagnoseStockDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The quote screens of part C, opened by their routes against a local server. */
@RunWith(RobolectricTestRunner::class)
class QuoteScreensCTest {
    private val support = QuoteTestSupport()

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    /** Rows of a list once the server's answer has arrived (0 if it never does). */
    private fun rows(view: View, id: Int, expected: Int): Int {
        val list = view.findViewById<RecyclerView>(id)
        support.pumpUntil { (list.adapter?.itemCount ?: 0) >= expected }
        return list.adapter?.itemCount ?: 0
    }

    /** The app fills the dictionary off the main thread, as Room requires. */
    private fun dictionary(vararg rows: StockDictEntity) {
        StockDictDatabase.init(support.app)
        // join blocks the test until the insert finishes, so a screen opened next already sees the
        // rows.
        Thread { StockDictDatabase.stockDictDao.insertAll(*rows) }.apply { start(); join() }
    }

    @Test
    fun tickDetailsListTheTradesOfTheStock() {
        // The key is matched as a prefix of the request path, so this answers the tick request
        // whatever its query string holds.
        support.answers["/socket/zhubidata.do"] = """{"ret":"0","info":{"id":"SH.600000","PC":"","num":2,"datas":[
            {"P":"10.01","RG":"r","T":1700000060000,"VL":"300"},{"P":"10.00","RG":"g","T":1700000000000,"VL":"200"}]}}"""

        val activity = support.open<MinuteDealDetailActivity>("/stock/minute-detail") { withString("stockId", "SH.600000") }

        assertEquals(2, rows(activity.window.decorView, R.id.rcv_view, 2))
        // Takes every request the server has recorded so far, in arrival order, and keeps the
        // first one to the tick path. first throws if the screen never asked for it.
        val request = (1..support.server.requestCount).map { support.server.takeRequest().requestUrl!! }
            .first { it.encodedPath == "/socket/zhubidata.do" }
        // The stock id travels inside the JSON of the p query parameter, so the check is a
        // substring match on its quoted form.
        assertTrue(request.queryParameter("p")!!.contains("\"id\":\"SH.600000\""))
    }

    @Test
    fun searchFindsStocksInTheDictionaryByPinyinAndRemembersThePick() {
        // PFYH matches the initials of the first row only; the second row's YH does not contain
        // it, which is why one row is expected.
        dictionary(
            StockDictEntity(0, "SH", 0, "SH.600000", "600000", "浦发银行", null, "上证A股", "PFYH", null, null),
            StockDictEntity(0, "BK", 2, "BK.0475", "0475", "银行", null, "板块", "YH", null, null),
        )
        val activity = support.open<StockSearchActivity>("/stock/search")
        val input = activity.findViewById<StockSearchEditText>(R.id.search_bar)
        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)

        input.setText("PFYH")
        assertEquals(1, rows(activity.window.decorView, R.id.rcv_view, 1))
        // measure and layout give the RecyclerView child views; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click must store the pick in Hawk under SEARCH_STOCK_HISTORY, keyed by stock id.
        assertEquals(listOf("SH.600000"), Hawk.get<HashMap<String, SearchStock>>(SEARCH_STOCK_HISTORY).keys.toList())

        // An empty box shows the stock history again, now holding the pick.
        input.setText("")
        // Read without pumping: clearing the box must bring back the one-entry history at once.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_empty).visibility)
    }

    @Test
    fun searchEmptiedKeepsShowingTheHistoryWhenTheDictionaryChanges() {
        dictionary(StockDictEntity(0, "SH", 0, "SH.600000", "600000", "浦发银行", null, "上证A股", "PFYH", null, null))
        val activity = support.open<StockSearchActivity>("/stock/search")
        val input = activity.findViewById<StockSearchEditText>(R.id.search_bar)
        input.setText("PFYH")
        assertEquals(1, rows(activity.window.decorView, R.id.rcv_view, 1))

        input.setText("")
        // history is the number of rows shown for the empty box before the dictionary changes.
        val history = activity.findViewById<RecyclerView>(R.id.rcv_view).adapter!!.itemCount
        // A stock added to the dictionary afterwards, as the main screen's dictionary load does.
        Thread { StockDictDatabase.stockDictDao.insertAll(StockDictEntity(0, "SZ", 0, "SZ.000001", "000001", "平安银行", null, "深证A股", "PAYH", null, null)) }
            .apply { start(); join() }
        // rows waits for one more row than before but must still report history. This uses the
        // whole pump time and passes only if the new dictionary row did not replace the history
        // view with a refreshed list.
        assertEquals(history, rows(activity.window.decorView, R.id.rcv_view, history + 1))
    }

    @Test
    fun rankingListsTheRankedStocksOfTheMarket() {
        support.answers["/socket/rankedlist.do"] = """{"ret":"0","info":[
            {"I":"SH.600000","N":"浦发银行","R":"1","B":"a"},{"I":"SZ.000001","N":"平安银行","R":"2","B":"b"}]}"""

        // The rank type arrives as an int extra named type.
        val activity = support.open<StockRankActivity>("/stock/rank") { withInt("type", 1) }

        assertEquals(2, rows(activity.window.decorView, R.id.rcv_view_ranklist, 2))
    }

    @Test
    fun diagnoseSearchShowsTheHotRanking() {
        support.answers["/api/public/learning-group-service/diagnosis/hot-ranking"] =
            """{"ret":"0","info":[{"code":"SH.600000","ranking":1}]}"""

        val activity = support.open<DiagnoseStockSearchActivity>("/stock/diagnose-search")

        assertEquals(1, rows(activity.window.decorView, R.id.rcv_view, 1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_hot_title).visibility)
    }

    @Test
    fun diagnoseSearchDiagnosesTheOnlyStockFound() {
        // Inserted through StockDaoHelper under SH and 0. The extra holds ZSZQ, the text typed
        // below.
        StockDaoHelper.insertStocks(arrayListOf(StockDictBean("600999", "招商证券", "", "", listOf(StockDictBean.StockExtra("ZSZQ")), null)), "SH", 0)
        val activity = support.open<DiagnoseStockSearchActivity>("/stock/diagnose-search")
        val list = activity.findViewById<RecyclerView>(R.id.rcv_view)

        activity.findViewById<EditText>(R.id.et_search).setText("ZSZQ")
        // Read without pumping: the single match must already be in the adapter when setText
        // returns.
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_diagnose).performClick()

        // getLatestDialog is the last dialog shown, which here must be the one the diagnose button
        // opened.
        assertTrue(ShadowDialog.getLatestDialog() is DiagnoseStockDialog)
    }

    @Test
    fun dragonTigerStockClosesItsDayPickerBeforeTheDaysArrive() {
        // The server has no days listed for the stock: the picker opens empty and is closed.
        val activity = support.open<LHBStockDetailActivity>("/stock/lhb_stock_detail") {
            // tradeDay is passed as epoch milliseconds, and upListType as an int.
            withString("code", "SH.600000").withString("name", "浦发银行").withLong("tradeDay", 1700000000000L).withInt("upListType", 1)
        }
        val date = activity.findViewById<TextView>(R.id.tv_date)
        val day = date.text.toString()

        date.performClick()
        // The picker's close button dismisses it before any days can arrive; with no answers
        // registered, every request gets 404.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Closing the picker without a choice must leave the shown day as it was.
        assertEquals(day, date.text.toString())
    }

    @Test
    fun institutionSurveysListTheVisitsWithTheDataSourceFooter() {
        // surveyDate values are epoch milliseconds; the list holds two entries, fewer than the 20
        // the footer comment refers to.
        support.answers["/api/public/hq-data-service/data/party-research-record-list"] = """{"ret":"0","info":{"total":2,"list":[
            {"content":"visit","eventId":"e1","partyNames":"A、B","surveyDate":1700000000000},
            {"content":"call","eventId":"e2","partyNames":"C","surveyDate":1690000000000}]}}"""

        val activity = support.open<SurveyDetailActivity>("/stock/survey-detail") { withString("stockId", "SH.600000") }

        // Two visits and, as the page was short of 20 rows, the data-source footer.
        assertEquals(3, rows(activity.window.decorView, R.id.rcv_view, 3))
    }

    @Test
    fun helpPageListsTheExplainedTerms() {
        support.answers["/api/public/config-service/configs/sykt-help"] = """{"ret":"0","info":{
            "video":{"name":"intro","url":"","preview-image":""},
            "name-explanation":[{"name":"A","explanation":"a"},{"name":"B","explanation":"b"}]}}"""

        val activity = support.open<HelpExplainActivity>("/stock/help")

        assertEquals(2, rows(activity.window.decorView, R.id.rcv_view, 2))
    }

    @Test
    fun indicatorToolOnTrialOpensLockedWithTheUpgradePanel() {
        support.answers["/api/public/learning-group-service/tools-auth"] = """{"ret":"0","info":{"total":1,"list":[
            {"toolKey":"SYKT","state":"y","authorityType":"try","expired":false}]}}"""

        // The helper keeps the tool permissions that earlier tests loaded; this user has none yet.
        ToolsPermissionHelper.clean()
        // Sets the private static mIsLoad field to false through reflection; setBoolean with a
        // null receiver works only because the field is static.
        QueryToolAuthHelper::class.java.getDeclaredField("mIsLoad").apply { isAccessible = true }.setBoolean(null, false)
        ToolsPermissionHelper.gotoToolDetail("SYKT")
        // gotoToolDetail starts the screen through the router, so its intent is collected from the
        // started activities.
        val intent = support.startedIntent()
        assertEquals(SYKTActivity::class.java.name, intent.component!!.className)
        // With the trial answer above, the data extra must be false; the default of true makes a
        // missing extra fail the check.
        assertFalse(intent.getBooleanExtra("data", true))

        // Built from the very intent the helper started, so the screen reads the same extras the
        // app would pass.
        val activity = Robolectric.buildActivity(SYKTActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_no_power).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.tv_no_power_tips).text.isNotEmpty())
    }

    @Test
    fun stockPickersIntroduceTheirOwnKindOfScreening() {
        // The activity is typed as XGBaseActivity at the call, so each route must open that class
        // or a subclass of it; only the intro text tells the two apart.
        fun intro(path: String) = support.open<XGBaseActivity>(path).findViewById<TextView>(R.id.tv_intro).text.toString()
        assertTrue(intro("/stock/jsmxg").contains("技术面"))
        assertTrue(intro("/stock/jbmxg").contains("基本面"))
    }
}
