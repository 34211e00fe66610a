/*
 * Builds a dropdown popup whose rows are inflated from ListSelectedData items, coloured by enabled
 * and selected state, and sized to the anchor's width before showing. initView finds the row
 * container in the content layout that onCreateView sets. If that container is missing, setData
 * adds nothing. A row tap highlights the row through the shared mLastSelectedView. The item then
 * goes to the single-argument listener, which is followed by a dismiss, or else to the
 * two-argument listener, which receives the popup itself.
 */
package com.zenvora.chart.popup

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.NewBasePopupWindow
import com.zenvora.chart.R

open class ListSelectedPopupWindow<T>(context: Context) : NewBasePopupWindow(context) {


    override fun onCreateView(context: Context) {
        super.onCreateView(context)
        isOutsideTouchable = true
        isFocusable = true

        setDarkBackground(true)
        setContentView(R.layout.pop_base_list_selected)
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_oval_4))
    }


    /**
     * Each call removes all earlier rows before adding new ones, so an empty list leaves the popup
     * with no rows.
     */
    fun setData(dataList: List<ListSelectedData<T>>) {
        initView(dataList)
    }

    /**
     * The anchor's width is read at call time and applied before showing, so the list lines up
     * with the anchor; the other two overloads do the same.
     */
    fun showAsDropDownWithAnchorWidth(anchor: View) {
        resetWidthWithAnchorWidth(anchor)
        super.showAsDropDown(anchor)
    }


    fun showAsDropDownWithAnchorWidth(anchor: View, xOff: Int, yOff: Int) {
        resetWidthWithAnchorWidth(anchor)
        super.showAsDropDown(anchor, xOff, yOff)
    }

    fun showAsDropDownWithAnchorWidth(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        resetWidthWithAnchorWidth(anchor)
        super.showAsDropDown(anchor, xOff, yOff, gravity)
    }

    /**
     * Only one listener runs per tap: the single-argument one wins when both are set.
     */
    private var mOnItemClickListener: ((ListSelectedData<T>) -> Unit)? = null
    private var mOnItemClickListener2: ((PopupWindow, ListSelectedData<T>) -> Unit)? = null


    open fun setOnItemClickListener(onItemClickListener: (ListSelectedData<T>) -> Unit) {
        mOnItemClickListener = onItemClickListener
    }

    open fun setOnItemClickListener2(onItemClickListener: (PopupWindow, ListSelectedData<T>) -> Unit) {
        mOnItemClickListener2 = onItemClickListener
    }

    /**
     * This row is drawn in the highlight colour; setViewSelected returns it to the normal colour
     * before highlighting another row.
     */
    private var mLastSelectedView: TextView? = null

    private fun initView(dataList: List<ListSelectedData<T>>) {
        val rootLayout: LinearLayout? = findViewById(R.id.root_view)
        rootLayout?.let {
            rootLayout.removeAllViews()
            dataList.forEach {
                val view =
                    inflate(R.layout.pop_base_list_selected_item, rootLayout, false) as TextView
                view.text = it.name
                // Disabled rows are greyed and their taps are ignored; an enabled row marked
                // selected takes the highlight and becomes mLastSelectedView.
                if (it.enabled) {
                    if (it.selected) {
                        setViewSelected(view)
                    } else {
                        view.setTextColor(getColor(R.color._FF323232))
                    }
                } else {
                    view.setTextColor(getColor(R.color._FFC5C5C5))
                }

                view.setOnClickListener { _ ->
                    if (it.enabled) {
                        // Tapping the row that is currently highlighted does nothing and leaves the
                        // popup open.
                        if (view == mLastSelectedView) {
                            return@setOnClickListener
                        }
                        setViewSelected(view)
                        // With the single-argument listener set, the popup dismisses itself after
                        // the callback. With only the two-argument listener, dismissing is left to
                        // that callback. With neither, the popup just dismisses.
                        mOnItemClickListener?.let { listener ->
                            listener(it)
                            dismiss()
                        } ?: kotlin.run {
                            mOnItemClickListener2?.let { listener ->
                                listener(this, it)
                            } ?: kotlin.run {
                                dismiss()
                            }
                        }
                    }
                }
                rootLayout.addView(view)
            }

        }
    }


    private fun setViewSelected(itemView: TextView?) {
        mLastSelectedView?.setTextColor(getColor(R.color._FF323232))
        itemView?.setTextColor(getColor(R.color._FFE6353A))
        mLastSelectedView = itemView
    }


    private fun resetWidthWithAnchorWidth(anchor: View) {
        val width = anchor.width
        setWidth(width)
    }
}
