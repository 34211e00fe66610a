/*
 * Popup that lists toggleable names, each shown as a TextView that starts checked, with the
 * selected icon and the check colour. Clicking an item flips its state, which is stored as a
 * Boolean in the view's tag. The name is then reported to the listener with which 1 when it
 * becomes checked and 0 when it becomes unchecked. Only the three names in stocks are offered. The
 * state lives in these views, so it lasts as long as the popup instance does.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.vip.R

class ProfitStockSettingPop(val context: Context) : PopupWindow(context) {


    private val stocks by lazy {
        arrayListOf(
            context.getString(R.string.zz500),
            context.getString(R.string.zz1000),
            context.getString(R.string.hs300)
        )
    }


    /**
     * One Drawable instance, set on every checked item.
     */
    private val icon by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_orange_selected)
    }

    private val checkColor by lazy {
        Color.parseColor("#D4AD96")
    }

    private val unCheckColor by lazy {
        Color.parseColor("#D0CECF")
    }

    /**
     * Assigned in init before addItemView runs, which needs it to add the item views.
     */
    private var popView: LinearLayout

    private var listener: OnItemClickListener? = null

    init {
        val view = View.inflate(context, R.layout.pop_stock_setting, null)
        popView = view.findViewById<LinearLayout>(R.id.ll_pop)
        contentView = view
        isClippingEnabled = false
        // A background drawable combined with outside-touchable and focusable lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(ColorDrawable())
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        addItemView()
    }

    private fun addItemView() {
        popView.removeAllViews()
        stocks.forEachIndexed { index, stock ->
            val textView = TextView(context)
            textView.setTextColor(checkColor)
            textView.textSize = 12f
            textView.text = stock
            // The tag holds the checked state. Every item starts as true, matching the icon and
            // check colour set above.
            textView.tag = true
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)


            textView.setOnClickListener {

                // Walks all children but acts only on the one at index. Views are added in stocks
                // order, so that child is this item.
                if (popView.childCount > 0)
                    repeat(popView.childCount) {
                        val textView1 = popView.getChildAt(it) as TextView
                        val isChecked: Boolean = textView1.tag as Boolean
                        if (it == index) {
                            if (isChecked) {
                                textView1.setTextColor(unCheckColor)
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    null,
                                    null
                                )
                                // Unchecking sends which 0, which ProfitLegendView handles by
                                // removing the name.
                                listener?.click(0, stock)
                                textView1.tag = false
                            } else {
                                textView1.setTextColor(checkColor)
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    icon,
                                    null
                                )
                                listener?.click(1, stock)
                                textView1.tag = true
                            }
                        }
                    }
            }

            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // The first item gets no top margin, and each later item sits 24dp below the one
            // above. Every item is 80dp wide.
            if (index != 0) params.topMargin = 24.dp.toInt()
            params.width = 80.dp.toInt()
            textView.layoutParams = params

            popView.addView(textView)
        }
    }

    fun setOnItemClcikListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
