/*
 * Full-width popup that shows StockService.groups in a three-column grid on top of a
 * StockEditActivity. Tapping a group writes its name into the activity's curGroup, calls the
 * listener with no arguments and closes the popup. Tapping bg_view only closes it. A listener must
 * therefore read curGroup to learn which group was chosen.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.service.StockService
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.StockEditActivity
import com.zenvora.qmx.quote.adapter.SwitchGroupAdapter

class SwitchGroupPopupWindow(context: Context) : BasePopupWindow(context) {

    private val mContext: Context = context
    private lateinit var activity: StockEditActivity
    private var rv: RecyclerView? = null
    private var listener: OnItemClickListener? = null
    private var bg: View? = null
    private var adapter: SwitchGroupAdapter? = null

    init {
        // The popup works only from a StockEditActivity; any other Context fails this cast with a
        // ClassCastException during construction.
        activity = context as StockEditActivity
        width = ViewGroup.LayoutParams.MATCH_PARENT
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_switch_group, null)

        rv = contentView.findViewById(R.id.rv_switch_group)
        bg = contentView.findViewById(R.id.bg_view)
        rv?.layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        adapter = SwitchGroupAdapter()
        rv?.adapter = adapter
        adapter?.setList(StockService.groups)
        // curGroup is set before the listener runs, so the listener already sees the new group.
        // Each item is cast to String, so groups must hold strings.
        adapter?.setOnItemClickListener { adapter, view, position ->
            activity.curGroup = adapter.getItem(position) as String
            listener?.click()
            dismiss()
        }
        bg?.setOnClickListener {
            dismiss()
        }
    }


    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }
}
