/*
 * Drives the stock dictionary and favourites code against a MockWebServer under Robolectric. Each
 * test queues canned answers with answer and calls StockDictHelper, QuoteRouterImpl, StockService
 * or EditGroupDialog. It waits on the main thread with awaitMain for the outcome, then reads back
 * the requests the code sent, through drain or takeRequest. setUp resets the router, installs
 * BaseModule and starts the server, in that order. tearDown shuts the server, clears the login
 * flag and cleans StockService, so login state and favourites from one test do not reach the next.
 * Refreshes that end in a StockChangeEvent are counted through Refreshes, which tells a test when
 * each step has finished.
 */
package com.zenvora.common

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.quote.QuoteRouterImpl
import com.norroro.stock.RouterReset
import com.norroro.stock.answer
import com.norroro.stock.awaitMain
import com.norroro.stock.awaitNextStartedActivity
import com.norroro.stock.drain
import com.norroro.stock.startOnConfiguredPort
import com.zenvora.base.BaseModule
import com.zenvora.common.dialog.EditGroupDialog
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.room.StockDictDatabase
import com.zenvora.common.room.StockDictEntity
import com.zenvora.common.room.StockDictHelper
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.Stock
import com.zenvora.qmx.user.WxLoginActivity
import io.reactivex.observers.TestObserver
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stock dictionary the main screen loads into Room and the search screens query; favourites kept on the server. */
@RunWith(RobolectricTestRunner::class)
class StockDictAndFavouritesTest {
    /**
     * Each test runs on a fresh instance, so requests recorded in one test are never seen by
     * another.
     */
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        server.startOnConfiguredPort()
    }

    @After
    fun tearDown() {
        server.shutdown()
        DataManager.isLogin = false
        StockService.clean()
    }

    /** Counts the favourites-changed events that a finished refresh posts on the main thread. */
    class Refreshes {
        var count = 0
        /**
         * Each event received adds one; the tests register an instance before a refresh and
         * unregister it after their last wait.
         */
        @Subscribe fun on(event: StockChangeEvent) { count++ }
    }

    /**
     * Reduces the newest emission to id and type pairs. An observer that has emitted nothing
     * yields an empty list, so awaitMain keeps polling instead of failing.
     */
    private fun TestObserver<List<Stock>>.latest(): List<Pair<String, Int>> = values().lastOrNull().orEmpty().map { it.stockid to it.stockType }

    @Test
    fun loadedDictionaryIsSearchedByCodePinyinAndName() {
        // Builds one dictionary entry with its code in S, name in N, group in G and pinyin inside
        // E.
        val stock = { s: String, n: String, g: String, py: String -> """{"S":"$s","N":"$n","R":"","G":"$g","E":[{"py":"$py"}]}""" }
        // Two markets: SH with two stocks and one index, and BK with no stocks and one sector
        // index.
        server.answer("stage-quote/stockdict.do" to """{"ret":"0","info":[
            {"market":"SH","verflag":1,"stocknum":2,"indexnum":1,
             "stock":[${stock("600000", "浦发银行", "上证A股", "PFYH")},${stock("600519", "贵州茅台", "上证A股", "GZMT")}],
             "index":[${stock("000001", "上证指数", "指数", "SZZS")}]},
            {"market":"BK","verflag":1,"stocknum":0,"indexnum":1,"stock":[],"index":[${stock("BK0001", "银行", "板块", "YH")}]}]}""")
        StockDictDatabase.init(app)
        // The queries are subscribed before the load starts, and the test waits for their latest
        // emission to fill in, so they must emit again once the data lands.
        val byPinyin = StockDictHelper.searchStockByKeyword("pfyh").test()
        val byCode = StockDictHelper.searchStockByKeyword("600").test()
        val byName = StockDictHelper.searchStockByKeyword("银行").test()
        val sectors = StockDictHelper.searchBkByKeyword("银行").test()

        // A lifecycle owner already at RESUMED, handed to loadMarketDict.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        QuoteRouterImpl.loadMarketDict(owner)

        // The code search must reach both SH stocks, so a first partial emission cannot end the
        // wait early.
        awaitMain("the dictionary to load") { byPinyin.latest().isNotEmpty() && byCode.latest().size == 2 && byName.latest().isNotEmpty() && sectors.latest().isNotEmpty() }
        assertEquals(listOf("SH.600000" to 0), byPinyin.latest())
        // The code search for 600 matches both 600000 and 600519.
        assertEquals(listOf("SH.600000" to 0, "SH.600519" to 0), byCode.latest())
        // The stock search leaves sectors out; the sector search finds them, typed 2.
        assertEquals(listOf("SH.600000" to 0), byName.latest())
        assertEquals(listOf("BK.BK0001" to 2), sectors.latest())
        // Exactly one request is read here, and it must go to the dictionary path.
        assertEquals("/stage-quote/stockdict.do", server.takeRequest().requestUrl!!.encodedPath)
    }

    @Test
    fun addingAFavouriteWhileLoggedOutOpensLoginAndSendsNothing() {
        StockService.addFavorStock("SH.600000", "浦发银行", 10.5) { }

        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(app).component!!.className)
        // drain returns every recorded request, and none of them may touch a favourite path.
        assertTrue(server.drain().none { it.path!!.contains("favorite") })
    }

    @Test
    fun favouriteIsAddedOnTopAndRemovedThroughTheServer() {
        DataManager.isLogin = true // as the main screen sets it on LoginEvent
        // The main screen has loaded the dictionary the favourites take their names from.
        Thread { StockDictDatabase.stockDictDao.insertAll(
            StockDictEntity(0, "SH", 0, "SH.600000", "600000", "浦发银行", null, "上证A股", "PFYH", null, null),
            StockDictEntity(0, "SZ", 0, "SZ.000001", "000001", "平安银行", null, "深证A股", "PAYH", null, null)) }
            .apply { start(); join() }
        // Builds an answer holding one group with the given favourites.
        val groups = { ids: String -> """{"ret":"0","info":{"groups":[{"id":1,"name":"我的自选","priority":1,"favorites":[$ids]}]}}""" }
        server.answer("my-favorite-groups" to groups("""{"objectId":"SZ.000001"}"""))
        // A refresh parses its answer on a worker thread, so each step waits for the event it posts when done.
        val refreshes = Refreshes().also { EventBus.getDefault().register(it) }
        StockService.getFavorStock()
        awaitMain("the favourites") { refreshes.count == 1 }
        assertTrue(StockService.isFavorStock("SZ.000001"))
        // Clears the first refresh's requests so that later checks see only the ones the add
        // sends.
        server.drain()
        // This is queued before the add because the add ends in a refresh that must already list
        // the new stock.
        server.answer("my-favorite-groups" to groups("""{"objectId":"SH.600000"},{"objectId":"SZ.000001"}"""))

        var added: Boolean? = null
        StockService.addFavorStock("SH.600000", "浦发银行", 10.5) { added = it }
        awaitMain("the added favourite") { refreshes.count == 2 }
        assertTrue(StockService.isFavorStock("SH.600000"))

        assertEquals(true, added)
        val requests = server.drain()
        // The add must POST the stock id and then send priorities with the new stock first: 600000
        // at 0 and 000001 at 1.
        val add = requests.first { it.method == "POST" && it.path!!.startsWith("/api/public/favorite-stock/favorite") }
        assertTrue(add.body.readUtf8().contains("\"stockId\":\"SH.600000\""))
        val order = JSONArray(requests.first { it.path!!.startsWith("/api/public/favorite-stock/favorite/batchPriority") }.body.readUtf8())
        assertEquals(listOf("SH.600000" to 0, "SZ.000001" to 1),
            (0 until order.length()).map { order.getJSONObject(it).run { getString("stockId") to getInt("priority") } })

        // The remove needs two answers: a group list without 600000 for the refresh, and a reply
        // to the delete call.
        server.answer("my-favorite-groups" to groups("""{"objectId":"SZ.000001"}"""), "favorite?groupName" to """{"ret":"0","info":""}""")
        var removed: Boolean? = null
        StockService.removeFavorStock("SH.600000") { removed = it }
        awaitMain("the removed favourite") { refreshes.count == 3 }
        EventBus.getDefault().unregister(refreshes)

        assertEquals(true, removed)
        // The DELETE carries the group name and the stock id in its query string, not in a body.
        val delete = server.drain().first { it.method == "DELETE" }.requestUrl!!
        assertEquals("/api/public/favorite-stock/favorite", delete.encodedPath)
        assertEquals("我的自选" to "SH.600000", delete.queryParameter("groupName") to delete.queryParameter("stockId"))
        assertFalse(StockService.isFavorStock("SH.600000"))
    }

    @Test
    fun aStockWithNoDayBarsYetGetsTodaysSnapshotAsItsOnlyBar() {
        // An empty day list plus a snapshot: the one bar expected must carry the snapshot's DT as
        // its time.
        server.answer("dayk.do" to """{"ret":"0","info":{"id":"SZ.000001","datas":[]}}""",
            "snapshot.do" to """{"ret":"0","info":{"SZ.000001":{"DT":"1700006400000","LP":"10.5","PC":"10","O":"10","H":"11","L":"9"}}}""")
        var bars: List<com.zenvora.http.bean.KlineQuote>? = null
        StockService.getKlineData("SZ.000001", false, 60) { bars = it }
        awaitMain("the day bars") { bars != null }
        assertEquals(listOf("1700006400000"), bars!!.map { it.time })
    }

    @Test
    fun aGroupTappedTwiceInTheGroupDialogIsLeftOutOfTheConfirm() {
        DataManager.isLogin = true
        // Two empty groups, so the dialog shows a row for each.
        server.answer("my-favorite-groups" to """{"ret":"0","info":{"groups":[{"id":1,"name":"我的自选","priority":1,"favorites":[]},
            {"id":2,"name":"长线","priority":2,"favorites":[]}]}}""")
        val refreshes = Refreshes().also { EventBus.getDefault().register(it) }
        StockService.getFavorStock()
        awaitMain("the groups") { refreshes.count == 1 }
        EventBus.getDefault().unregister(refreshes)
        server.drain()

        // The dialog is opened for 600000 on a freshly built activity once the groups have loaded.
        val dialog = EditGroupDialog(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), "SH.600000").apply { show() }
        val list = dialog.findViewById<RecyclerView>(R.id.rcv_view)
        // Looks for the row among the children bound so far; the list fills after the dialog
        // shows, hence the wait below.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text == "长线" }
        awaitMain("the group rows") { row() != null }
        // Checked, then unchecked again: confirming adds the stock to no group.
        row()!!.performClick()
        row()!!.performClick()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // takeRequest returns null after a second with nothing recorded, which ends the sequence;
        // no request read may be a batch favourite call.
        assertTrue(generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.none { it.path!!.contains("favorite/batch") })
    }
}
