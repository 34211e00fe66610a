/*
 * Small popup that offers edit and delete for a self-selected stock. Each button reports its
 * constant, SELF_EDIT or SELF_DELETE, with a null payload to the listener from
 * setOnItemClickListener, then closes the popup.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenvora.base.BasicPopWindow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R

/**
 * 自选股弹窗
 */
class SelfStockPopupWindow(context: Context) : BasicPopWindow(context) {
    private var listener: OnItemClickListener? = null

    companion object{
        const val SELF_EDIT=0
        const val SELF_DELETE=1
        const val POP_CENTER=2
        const val POP_RIGHT_DOWN=3
    }
    override val layoutId: Int
        get() = R.layout.pop_self_stock

    override fun initView(view: View) {
        val tv_edit = view.findViewById<TextView>(R.id.tv_edit)
        val tv_delete = view.findViewById<TextView>(R.id.tv_delete)
        setBackgroundAlpha(0.7f)
        // The listener is read at tap time, so it may be set after the view is built. With no
        // listener set, a tap only dismisses the popup.
        tv_edit.setOnClickListener {
            listener?.click(SELF_EDIT,null)
            dismiss()
        }
        tv_delete.setOnClickListener {
            listener?.click(SELF_DELETE,null)
            dismiss()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
