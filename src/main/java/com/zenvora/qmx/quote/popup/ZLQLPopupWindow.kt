/*
 * Shows a vertical list of text rows in a focusable popup that closes on an outside touch, one row
 * per string in data, with at most one row highlighted. The init block builds all rows once. Each
 * row's click handler highlights that row through onItemClick, passes its index to the listener
 * set by setOnItemClickListener, then dismisses the popup. setCheckPosition applies the same
 * highlight without calling the listener, so callers can mark the current choice before showing
 * the popup.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.view.setTextdpSize
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R

class ZLQLPopupWindow(
    val context: Context,
    private val popWidth: Int,
    private val data: List<String>
) : PopupWindow(context) {

    //每个item被点击的时候会回调
    private var listener: ((Int) -> Unit) = {}

    private var rootView = LinearLayout(context)

    private val margin = getDp(4).toInt()
    private val top = getDp(6).toInt()

    init {
        rootView.run {
            orientation = LinearLayout.VERTICAL
            clipChildren = false
        }

        contentView = rootView
        isClippingEnabled = false

        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_shadow_white))
        width = popWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true

        setData()
    }

    private fun setData() {
        // Clears any earlier rows so that child indexes stay equal to indexes in data.
        rootView.removeAllViews()

        data.forEachIndexed { index, _ ->
            val tvItem = TextView(context)
            tvItem.text = data[index]
            tvItem.setTextdpSize(13f)
            tvItem.setTextColor(ColorService.natureColor)
            tvItem.setOnClickListener {
                onItemClick(index)
                listener(index)

                // The highlight is applied before dismissing, so it is already in place if the
                // same instance is shown again.
                this.dismiss()
            }

            tvItem.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

            tvItem.setPadding(margin, top, 0, top)

            rootView.addView(tvItem)
        }
    }



    /**
     * An index outside 0 until data.size matches no row, so every row is reset to natureColor and
     * none is highlighted.
     */
    fun setCheckPosition(position: Int) {
        onItemClick(position)
    }

    private fun onItemClick(position: Int) {
        rootView.run {
            if (this.childCount > 0) {
                // Child index equals data index because setData adds rows in list order and
                // nothing else adds children.
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is TextView) {
                        child.setTextColor(
                            if (position == index) ColorService.profitColor else ColorService.natureColor
                        )
                    }
                }
            }
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }


}
