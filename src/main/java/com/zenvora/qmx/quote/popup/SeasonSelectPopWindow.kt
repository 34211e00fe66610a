/*
 * Shows a full-width popup listing the given quarters in a two-column grid and reports the one
 * tapped. The constructor does all the wiring: it inflates the layout, hands the list and the
 * showQuarter flag to a SeasonAdapter, and routes the adapter's clicks to the listener set through
 * setOnItemClickListener. The popup closes after each pick. The listener can be set after
 * construction because the click callback reads the field only when a tap happens.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.Quarter
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SeasonAdapter

class SeasonSelectPopWindow(val context: Context, private val data: List<Quarter>, private val showQuarter: Boolean = true) : PopupWindow(context) {
    private val seasonAdapter by lazy {
        SeasonAdapter()
    }
    private var listener: OnItemClickListener? = null

    init {

        val view = View.inflate(context, R.layout.pop_season_select_view, null)
        // Measures the inflated view with no size limits before it becomes the content view.
        view.measure(0, 0)
        val rcvView = view.findViewById<RecyclerView>(R.id.rcv_view)
        contentView = view
        isClippingEnabled = false
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isFocusable = true
        rcvView?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = seasonAdapter
        }
        seasonAdapter.apply {
            showQuarter = this@SeasonSelectPopWindow.showQuarter
            setList(this@SeasonSelectPopWindow.data)
            setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // Only the item is forwarded, so which takes the listener's default value. The
                    // popup closes even when no listener has been set.
                    listener?.click(obj = obj)
                    dismiss()
                }
            })
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
