/*
 * Checks that the market ranking adapter and the watch-list adapter blank a row's price when the
 * same view holder is bound again to a stock with no quote. Each test shows a quoted stock in a
 * RecyclerView laid out under Robolectric. It then puts a stock without a quote in place of the
 * adapter's only item and binds the same holder at position 0, as happens when a scrolled row is
 * reused. setUp installs the base module and the quote feed configuration before any adapter is
 * built.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dornevan.webservice.GsonManager
import com.zenvora.base.BaseModule
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.qmx.quote.adapter.QuoteListAdapter
import com.zenvora.qmx.quote.adapter.SelfStockAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A list row bound again to another stock shows that stock's figures, never the previous one's. */
@RunWith(RobolectricTestRunner::class)
class QuoteRowsRebindTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BaseModule.install(app, "release")
        configureQuoteFeed(app)
    }

    /** Shows [row] as the only row of [adapter]'s list and returns the holder it is bound in. */
    private fun <T> firstRow(adapter: BaseQuickAdapter<T, BaseViewHolder>, row: T): BaseViewHolder {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        adapter.setList(listOf(row))
        // Measure specs of 0 are unspecified, and the layout pass to 1000 by 1000 makes the list
        // create and bind the holder for position 0. Without it findViewHolderForAdapterPosition
        // returns null and the cast fails.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        return list.findViewHolderForAdapterPosition(0) as BaseViewHolder
    }

    @Test
    fun marketRankRowOfAStockWhoseQuoteHasNotArrivedShowsNoPriceOfTheStockBefore() {
        val first = RankStock("SH.600000", "浦发银行", "1", "a").apply {
            type = 3
            // Parsing "{}" gives a quote with every field at its Gson default, then only id,
            // latest price and previous close are set, so the row's price reads 10.50.
            quote = GsonManager.gson.fromJson("{}", GGQuote::class.java)
                .apply { id = "SH.600000"; latestPx = "10.50"; prevClosePx = "10.00" }
        }
        // No quote is set on the second stock, as for one whose quote has not come in yet.
        val second = RankStock("SZ.000001", "平安银行", "2", "b").apply { type = 3 }
        val adapter = QuoteListAdapter()
        val holder = firstRow(adapter, first)
        assertEquals("10.50", holder.itemView.findViewById<TextView>(R.id.tv_price).text.toString())

        // The row scrolls on to the next stock before its quote arrives.
        adapter.data[0] = second
        adapter.bindViewHolder(holder, 0)

        assertEquals("平安银行", holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text.toString())
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.tv_zdf).text.toString())
    }

    @Test
    fun watchListRowOfAStockWhoseQuoteHasNotArrivedShowsThatStockAndNoPriceOfTheStockBefore() {
        val first = Category("SH.600000").apply {
            name = "浦发银行"
            quote = GsonManager.gson.fromJson("{}", GGQuote::class.java)
                .apply { id = "SH.600000"; latestPx = "10.50"; prevClosePx = "10.00" }
        }
        val second = Category("SZ.000001").apply { name = "平安银行" }
        val adapter = SelfStockAdapter()
        // The type argument is IRankTabList so the Category item fits the watch-list adapter's
        // item type.
        val holder = firstRow<IRankTabList>(adapter, first)
        assertEquals("10.50", holder.itemView.findViewById<TextView>(R.id.tv_ls_price).text.toString())

        adapter.data[0] = second
        adapter.bindViewHolder(holder, 0)

        assertEquals("平安银行", holder.itemView.findViewById<TextView>(R.id.tv_stock_name).text.toString())
        // The code column shows the id without its market prefix, so SZ.000001 reads 000001.
        assertEquals("000001", holder.itemView.findViewById<TextView>(R.id.tv_stock_id).text.toString())
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.tv_ls_price).text.toString())
    }
}
