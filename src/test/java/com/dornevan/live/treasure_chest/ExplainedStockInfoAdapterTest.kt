/*
 * Checks that ExplainedStockInfoAdapter can bind a row for a theme analysis with no stock. The
 * test builds the RecyclerView by hand in a plain activity, gives it an adapter with one item,
 * lays it out at 1080 pixels wide and at most 2000 high, and then checks that exactly one row
 * exists and that its stock_info text ends in a percent sign.
 */
package com.dornevan.live.treasure_chest

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.R
import com.norroro.stock.layOut
import com.zenvora.http.bean.CoursesAnalysesData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 53: the treasure chest's list of analyses already explained in the live room. */
@RunWith(RobolectricTestRunner::class)
class ExplainedStockInfoAdapterTest {

    @Test
    fun aThemeAnalysisWithoutAStockShowsItsRow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A theme analysis with code, name, data and videos all null, which is the case the row
        // must still bind.
        val theme = CoursesAnalysesData(title = "Chips", status = "created", type = "theme", code = null,
            name = null, data = null, videos = null)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ExplainedStockInfoAdapter(listOf(ExplainedStockInfo(theme, null, 0.05f)))
        }
        activity.setContentView(list)
        // A layout pass is needed before RecyclerView creates any child rows.
        list.layOut(1080, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))

        assertEquals(1, list.childCount)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.stock_info).text.endsWith("%"))
    }
}
