/*
 * A tab item for a scrolling tab bar that inflates its layout into itself. It shows the tab title,
 * toggles a checked style and forwards taps on the tab text to a single OnItemClickListener. Two
 * badge views are shown or hidden through showTag and hideAllTag.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.IScrollItemView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_tab_item_f10.view.*

class F10FundTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), IScrollItemView {

    private var listener: OnItemClickListener? = null

    init {
        View.inflate(context, R.layout.view_tab_item_f10, this)
        // Taps before setOnItemClickListener is called are ignored because listener is still null.
        findViewById<TextView>(R.id.tv_tab).setOnClickListener {
            listener?.click()
        }
    }

    fun showTag(tag: String) {
        // Any tag other than these three changes nothing and leaves the badges as they were.
        when (tag) {
            "ALL" -> {
                btn_star.show()
                btn_high.show()
            }

            "星" -> {
                btn_star.show()
                btn_high.gone()
            }

            "高" -> {
                btn_star.gone()
                btn_high.show()
            }
        }
    }

    override fun setData(data: ScrollTabEntity) {
        tv_tab.text = data.title
    }

    override fun setCheckState(isCheck: Boolean) {
        // The checked and unchecked states swap both the background and the text color resources.
        tv_tab.setBackgroundResource(if (isCheck) R.drawable.stroke_red_oval_2 else R.drawable.shape_gray2_oval_2)
        tv_tab.setTextColor(context.getColors(if (isCheck) R.color.check_color else R.color.uncheck_color))
    }

    override fun getView(): View = this

    override fun setOnItemClickListener(listener: OnItemClickListener) {
        // A later call replaces the earlier listener.
        this.listener = listener
    }

    fun hideAllTag() {
        btn_star.gone()
        btn_high.gone()
    }
}
