/*
 * Binds single rows of three VIP RecyclerView adapters inside a Robolectric activity and reads
 * back the views that were laid out. show() builds an activity and installs a RecyclerView with a
 * linear layout manager and the adapter. It then lays the list out at 1080 px wide and at most
 * 2000 px high, so the rows exist as children. One test fills the shared QuoteService.snapShotMap,
 * which the @After hook clears so that later tests do not see the entry.
 */
package com.zenvora.vip

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norroro.stock.layOut
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.KitInfo
import com.zenvora.http.bean.News
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.SnapeShotBean
import com.zenvora.vip.adapter.TGPointAdapter
import com.zenvora.vip.adapter.ThreeHundredStockPoolAdapter
import com.zenvora.vip.adapter.TraceAnalysisAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rows of the VIP lists, bound from the data the servers send. */
@RunWith(RobolectricTestRunner::class)
class VipAdaptersTest {

    @After
    fun clearSnapshots() {
        QuoteService.snapShotMap.clear()
    }

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        // layOut measures and lays out the list at a fixed size, so getChildAt in the tests finds
        // bound rows.
        return list.layOut(1080, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
    }

    @Test
    fun theStockPoolShowsTotalAndFloatMarketValueInTheirOwnColumns() {
        // With ZG 100000000, LG 10000000 and a latest price of 10, the products are 1e9 and 1e8,
        // which show as 10.00亿 and 1.00亿 in units of 亿 (1e8).
        QuoteService.snapShotMap["SH.600000"] =
            Gson().fromJson("""{"ZG":"100000000","LG":"10000000"}""", SnapeShotBean::class.java)
        val row = HoldPositionDetail("SH.600000", 1, null, null, null, "银行", null, null, "浦发银行",
            null, null, null, null, null, null)
        row.quote = Quote().apply { id = "SH.600000"; latestPx = "10" }
        val adapter = ThreeHundredStockPoolAdapter().apply { setList(listOf(row)) }

        val item = show(adapter).getChildAt(0)

        assertEquals("10.00亿", item.findViewById<TextView>(R.id.tv_zsz).text.toString())
        assertEquals("1.00亿", item.findViewById<TextView>(R.id.tv_ltsz).text.toString())
    }

    @Test
    fun anAnalysisWithoutTagsShowsItsRow() {
        val info = Gson().fromJson(
            """{"publishTime":1,"body":{"id":"7","title":"跟踪","contentType":"text/plain","tags":[]}}""",
            KitInfo::class.java
        )

        // The edge case is the empty tags array: the row must still bind and appear as the only
        // child.
        val list = show(TraceAnalysisAdapter(arrayListOf(info)))

        assertEquals(1, list.childCount)
    }

    @Test
    fun aPointWithAPdfButNoAttachmentShowsItsRowWithAnEmptyName() {
        val news = Gson().fromJson(
            """{"publishTime":1,"body":{"contentType":"file/url","content":"http://localhost/a.pdf",
                "summary":"观点","attrs":{"accessorys":[]}}}""",
            News::class.java
        )

        val list = show(TGPointAdapter(arrayListOf(news)))

        // accessorys is empty, so the PDF name falls back to an empty text instead of failing the
        // bind.
        assertEquals("", list.getChildAt(0).findViewById<TextView>(R.id.tv_pdf_name).text.toString())
    }
}
