/*
 * Drives the quote screens in Robolectric through QuoteTestSupport and checks their custom views.
 * These include the bottom bar tool, the landscape quote bars and stock drawer, the data screens'
 * titles, tabs and empty text, and the lens screen's tabs, range dialog and factor dialog. setUp
 * starts the support before installing the default SocketModule and clearing
 * ToolsPermissionHelper. It then answers minute line, day K line and snapshot requests with one
 * shared bar. Tests open screens by route, pump the main looper until a view reaches the wanted
 * state, and then read the last started intent or the latest dialog.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.norroro.quote.widget.StockBottomBarView
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.base.widget.TitleView
import com.zenvora.chart.base.BaseChart
import com.zenvora.chart.chart.RangeKlineChart
import com.zenvora.chart.widget.RangeKlineDialogView
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.common.widget.SlideScaleProgressBarView
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.SwitchCategory
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.SocketModule
import com.zenvora.qmx.quote.fragment.ZLTJFragment2
import com.zenvora.qmx.quote.widget.KlineQuoteView
import com.zenvora.qmx.user.WxLoginActivity
import java.time.Duration
import org.greenrobot.eventbus.EventBus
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

/** What the quote screens' custom views show and do with the attributes their layouts give them. */
@RunWith(RobolectricTestRunner::class)
class AttrsQuoteViewsTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own support and answers.
     */
    private val support = QuoteTestSupport()

    @Before
    fun setUp() {
        support.start()
        SocketModule.installDefault(support.app)
        ToolsPermissionHelper.clean()
        // T is in seconds; the range dialog test expects this bar back as 1700006400000 ms.
        val bar = """{"T":"1700006400","O":"10","H":"11","L":"9","C":"10","VL":"1000","AM":"10000"}"""
        support.answers["/stage-quote/minline.do"] = """{"ret":"0","info":{"id":"SH.600000","PC":"10.0","datas":[$bar]}}"""
        support.answers["/stage-quote/dayk.do"] = """{"ret":"0","info":{"id":"SH.600000","datas":[$bar]}}"""
        support.answers["/stage-quote/snapshot.do"] = """{"ret":"0","info":{}}"""
    }

    @After
    fun tearDown() = support.stop()

    /**
     * Reads the tv_title text of the title_view found under any root view passed in.
     */
    private fun title(view: View) = view.findViewById<TitleView>(R.id.title_view).findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun stockDetailBottomBarShowsItsToolAndSendsAVisitorToSignIn() {
        val activity = support.open<StockDetailActivity>("/stock/detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行").withInt("stockType", 0)
        }
        val zlcm = activity.findViewById<StockBottomBarView>(R.id.zlcm)
        // The bar is awaited until visible, since the checks below read its shown content.
        support.pumpUntil { zlcm.visibility == View.VISIBLE }

        assertEquals("资金战法", zlcm.findViewById<TextView>(R.id.tv_content).text.toString())
        val logo = zlcm.findViewById<ImageView>(R.id.iv_logo).drawable
        // createdFromResId identifies which drawable resource the logo was built from.
        assertEquals(R.drawable.ic_stock_bar_unchecked, shadowOf(logo).createdFromResId)

        // A tap asks for the tool, which a visitor gets only after signing in.
        zlcm.performClick()
        // Only the class name of the started intent's component is compared.
        assertEquals(WxLoginActivity::class.java.name, support.startedIntent().component!!.className)
    }

    @Test
    fun landscapeDetailKeepsItsQuoteBarsAtFullSize() {
        val stock = Category("SH.600000", "浦发银行").apply { stockType = 0 }
        val activity = support.open<LandscapeStockDetailActivity>("/stock/detail-landscape") {
            withSerializable("data", SwitchCategory(stock, arrayListOf(1440), 1440, false))
        }

        val open = activity.findViewById<KlineQuoteView>(R.id.kline_quote).findViewById<LeftMiddleItemView>(R.id.tv_open)
        assertEquals("开盘", open.findViewById<TextView>(R.id.tv_left).text.toString())
        // The portrait bar shrinks its values to 10dp; the landscape one keeps the item's 13px.
        assertEquals(13f, open.findViewById<TextView>(R.id.tv_right).textSize)
        val time = activity.findViewById<View>(R.id.avg_quote).findViewById<TextView>(R.id.tv_time)
        // applyDimension turns 72dp into px at the test density, and the landscape time view must
        // not have exactly that width.
        assertTrue(time.layoutParams.width != TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, time.resources.displayMetrics).toInt())
    }

    @Test
    fun landscapeDetailClosesWithItsStockDrawerOpen() {
        val stock = Category("SH.600000", "浦发银行").apply { stockType = 0 }
        // navigate only builds the intent, so the test drives the lifecycle itself and can pause,
        // stop and destroy the screen below.
        val intent = support.navigate("/stock/detail-landscape") {
            withSerializable("data", SwitchCategory(stock, arrayListOf(1440), 1440, false))
        }
        val screen = Robolectric.buildActivity(LandscapeStockDetailActivity::class.java, intent).setup()
        val drawer = screen.get().findViewById<DrawerLayout>(R.id.dl_view)
        screen.get().findViewById<View>(R.id.iv_switch).performClick()
        // The drawer slides open as the window is drawn frame by frame.
        val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        // Each pass moves the main looper clock 50 ms and draws the decor into a 10x10 bitmap; the
        // loop ends once the START drawer reports open.
        support.pumpUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            screen.get().window.decorView.draw(canvas)
            drawer.isDrawerOpen(GravityCompat.START)
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // The screen is taken down in lifecycle order while its drawer is still open.
        screen.pause().stop().destroy()

        // Closed, the screen no longer hears the app's events.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()))
    }

    @Test
    fun dataScreensShowTheirTitlesTabsEmptyStateAndSearchEntry() {
        // One history answer is a bare empty list, and the forecast answer is an empty info.list.
        support.answers["/api/public/hq-data-service/data/funds-north-flow-history"] = """{"ret":"0","info":[]}"""
        support.answers["/api/public/hq-data-service/data/stock-consistency"] = """{"ret":"0","info":{"list":[]}}"""

        // The northbound history: its title and three market tabs that take room on screen.
        val history = support.open<BxzjHistoryFundinActivity>("/stock/fundin_history")
        assertEquals("北向资金历史", title(history.window.decorView))
        val tabs = history.findViewById<LinearWarpView>(R.id.group_market)
        // 28dp is converted to px at the test density, and each of the three tabs must be exactly
        // that tall.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, tabs.resources.displayMetrics).toInt()
        assertEquals(listOf("北向", "沪股通", "深股通"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf(height, height, height), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).height })

        // The analysts' forecast list says when the server has none.
        val forecasts = support.open<com.zenvora.qmx.quote.index.FxsyzxActivity>("/stock/fxsyzx")
        assertEquals("分析师一致预期", title(forecasts.window.decorView))
        val list = forecasts.findViewById<RankListLoadMoreView>(R.id.rank_list)
        // The empty text is awaited until shown, since the list's load is asynchronous.
        support.pumpUntil { list.findViewById<TextView>(R.id.tv_empty)?.isShown == true }
        assertEquals("近一年暂无该股票机构预测数据", list.findViewById<TextView>(R.id.tv_empty).text.toString())

        // The three-suns screen's title bar offers the stock search on its right.
        val sykt = support.open<SYKTActivity>("/stock/sykt")
        val right = sykt.findViewById<TitleView>(R.id.title_view).findViewById<ViewGroup>(R.id.fl_right)
        assertTrue(right.isShown)
        right.performClick()
        // A tap on the right area must start StockSearchActivity, compared by component class
        // name.
        assertEquals(StockSearchActivity::class.java.name, support.startedIntent().component!!.className)
    }

    @Test
    fun lensThreeAndFiveTimesTabsShowTheirOwnPagesWhoseEditOpensTheirFactorDialog() {
        val lens = support.open<ZLTJActivity>("/stock/zltj")
        val pager = lens.findViewById<ViewPager>(R.id.view_pager)
        // Tab titles sit in the tab view's first child; indices 1 and 2 are pressed below.
        val titles = lens.findViewById<ViewGroup>(R.id.tab).getChildAt(0) as ViewGroup

        for ((index, dialogTitle) in listOf(1 to "选择三倍镜条件", 2 to "选择五倍镜条件")) {
            titles.getChildAt(index).performClick()
            // Idling the looper lets the pager switch pages, so its current page has a view before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, lens.findViewById<View>(R.id.fl_time).visibility)
            // getItem is asked for the pager's current index; requireView throws if that page has
            // no view yet.
            val page = (pager.adapter as PagerAdapter).getItem(pager.currentItem).requireView()
            val edit = page.findViewById<View>(R.id.tv_edit)
            assertTrue(edit.isShown)
            edit.performClick()
            assertEquals(dialogTitle, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        }
    }

    @Test
    fun lensRangeDialogKeepsItsRecentDaysWhenEarlierDaysLoad() {
        val lens = support.open<ZLTJActivity>("/stock/zltj")
        // The wait lasts until the time selector holds sub data, so the arrow opens a dialog that
        // already has a bar.
        support.pumpUntil { lens.findViewById<SlideScaleProgressBarView>(R.id.view_time_select).getCurrentTimeRange().subData.isNotEmpty() }
        lens.findViewById<View>(R.id.iv_arrow).performClick()
        val dialog = ShadowDialog.getLatestDialog() as RangeKlineDialogView
        // The day K answer is swapped after the dialog opens, for a bar at 1699920000, 86400
        // seconds before the first one.
        support.answers["/stage-quote/dayk.do"] =
            """{"ret":"0","info":{"id":"SH.000001","datas":[{"T":"1699920000","O":"9","H":"10","L":"8","C":"9","VL":"1000","AM":"10000"}]}}"""

        // Dragged to its oldest day, the dialog's chart asks for earlier days.
        @Suppress("UNCHECKED_CAST")
        (BaseChart::class.java.getDeclaredField("mLoadMoreCallback").apply { isAccessible = true }
            .get(dialog.findViewById<RangeKlineChart>(R.id.kline_day)) as () -> Unit)()
        // Two bars means the earlier day was added to the one already loaded; the expected list
        // puts 1699920000000 first, so new days go in front, converted from seconds to ms.
        support.pumpUntil { dialog.mDatas.size == 2 }
        assertEquals(listOf(1699920000000L, 1700006400000L), dialog.mDatas.map { it.time() })
    }

    @Test
    fun fiveTimesLensFactorChosenAndSavedIsWhatItsTabGetsAndTheDialogRestoresIt() {
        val lens = support.open<ZLTJActivity>("/stock/zltj")
        // The lens screen builds its five-times tab so.
        val five = ZLTJFragment2().apply { arguments = bundleOf("type" to 3) }
        // commitNow attaches the fragment at once, so requireView works on the next line.
        lens.supportFragmentManager.beginTransaction().add(android.R.id.content, five).commitNow()
        val chosen = five.requireView().findViewById<ViewGroup>(R.id.ll_factor)
        // open taps the edit entry and returns whichever dialog was shown last.
        val open = { five.requireView().findViewById<View>(R.id.tv_edit).performClick(); ShadowDialog.getLatestDialog() }

        val dialog = open()
        // The second child of ll_content is the row whose buttons are pressed below.
        val funds = dialog.findViewById<ViewGroup>(R.id.ll_content).getChildAt(1)
        funds.findViewById<View>(R.id.btn_right).performClick()
        dialog.findViewById<View>(R.id.btn_save).performClick()
        // After saving, the tab's ll_factor shows exactly these five factor words in this order.
        assertEquals(listOf("高管增持", "私募增仓", "游资买入", "机构规模调研", "股东人数减少"),
            (0 until chosen.childCount).map { (chosen.getChildAt(it) as TextView).text.toString() })

        // A choice closed without saving is dropped: opened again, the dialog shows the saved one.
        open()
        // The left choice is pressed, then the dialog is closed through iv_close without pressing
        // btn_save.
        funds.findViewById<View>(R.id.btn_left).performClick()
        dialog.findViewById<View>(R.id.iv_close).performClick()
        open()
        // White text on btn_right is the expected state after reopening, matching the choice that
        // was saved.
        assertEquals(Color.WHITE, funds.findViewById<TextView>(R.id.btn_right).currentTextColor)
    }
}
