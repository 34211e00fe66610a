/*
 * A text view used as a tab item; it keeps the tab entity it is handed and forwards each tap to
 * the most recently set item click listener, ignores check-state changes, and supplies itself as
 * the view.
 */
package com.zenvora.base.widget

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.IScrollItemView
import com.zenvora.base.listener.OnItemClickListener

class DefaultTabView(context: Context) : AppCompatTextView(context),IScrollItemView{

    private var mData:ScrollTabEntity?  = null
    override fun setData(data: ScrollTabEntity) {
        mData = data
    }

    private var listener :OnItemClickListener? = null

    override fun setOnItemClickListener(onClickListener: OnItemClickListener) {
        listener = onClickListener
    }

    init {
        // The handler reads the listener field at tap time, so a listener set after construction
        // still receives clicks, and taps before that do nothing.
        setOnClickListener { listener?.click() }
    }

    override fun setCheckState(isCheck: Boolean) {
    }

    override fun getView(): View {
        return this
    }
}
