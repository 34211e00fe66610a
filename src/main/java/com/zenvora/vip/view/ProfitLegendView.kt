/*
 * Draws a row of legend entries, one dotted label per name in stocks, beside a settings icon that
 * opens a ProfitStockSettingPop. A toggle in the popup adds or removes a name in stocks and
 * rebuilds the row through refreshUi. It then reports the full list to the registered listener.
 * setLegendStock replaces the list from outside and also rebuilds the row.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.replace
import com.zenvora.design.ColorService
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.view_profit_legend.view.*

class ProfitLegendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {


    private var listener: OnItemClickListener? = null

    // Mutable legend order. addStock appends, so a name that is removed and added again moves to
    // the end of the row.
    private val stocks by lazy {
        arrayListOf(
            context.getString(R.string.private30),
            context.getString(R.string.zz500),
            context.getString(R.string.zz1000),
            context.getString(R.string.hs300)
        )
    }

    // Maps each default name to its dot drawable. In refreshUi, any name not in this map falls
    // back to the blue dot.
    private val dots by lazy {
        hashMapOf(
            context.getString(R.string.private30) to R.drawable.dot_blue_profit,
            context.getString(R.string.zz500) to R.drawable.dot_orange_profit,
            context.getString(R.string.zz1000) to R.drawable.dot_purple_profit,
            context.getString(R.string.hs300) to R.drawable.dot_red_profit


        )
    }


    private val popWidth by lazy {
        88.dp.toInt()
    }


    private var settingPop: ProfitStockSettingPop? = null


    private fun refreshUi() {
        // Clearing first means each call rebuilds the whole row from stocks instead of adding to
        // the existing labels.
        ll_content.removeAllViews()
        stocks.forEach {
            val textView = TextView(context)
            textView.setTextColor(ColorService.natureColor)
            textView.setTextSize(11f)
            textView.text = it
            textView.gravity = Gravity.CENTER
            val id = dots[it] ?: R.drawable.dot_blue_profit
            val drawable = ContextCompat.getDrawable(context, id)
            textView.compoundDrawablePadding = 2.dp.toInt()
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.marginEnd = 14.dp.toInt()
            textView.layoutParams = params
            ll_content.addView(textView)
        }
    }

    private fun showSettingPop() {

        // The popup is created once and reused, so its checked states carry over between openings.
        if (settingPop == null) settingPop = ProfitStockSettingPop(context)
        settingPop?.animationStyle = R.style.scale_right_top

        // Example: with popWidth at 88dp and a 24dp-wide icon, xoff is -88 + 12 = -76dp. A popup
        // 88dp wide would then end at the icon's centre.
        settingPop?.showAsDropDown(iv_setting, -popWidth + iv_setting.width / 2, 0)

        settingPop?.setOnItemClcikListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val stock = obj as String
                if (which == 1)
                    addStock(stock)
                else
                    removeStock(stock)

                // Sends this view's own stocks list object, with which always 0, whichever way the
                // toggle went.
                listener?.click(0, stocks)
            }
        })

    }

    private fun removeStock(stock: String) {
        if (stocks.contains(stock)) {
            stocks.remove(stock)
            refreshUi()
        }
    }

    private fun addStock(stock: String) {
        if (!stocks.contains(stock)) {
            stocks.add(stock)
            refreshUi()
        }
    }


    init {
        // Inflates before wiring iv_setting and calling refreshUi, since both views come from this
        // layout. listener and settingPop are declared above this block, so they are already null
        // here.
        inflate(context, R.layout.view_profit_legend, this)

        iv_setting.setOnClickListener { showSettingPop() }
        refreshUi()
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setLegendStock(stocks: ArrayList<String>) {
       // Reading this.stocks first creates the lazy default list, which the replace helper then
       // updates before the row is rebuilt.
       this.stocks.replace(stocks)
        refreshUi()
    }

    fun showOrHideSetting(showElseGone: Boolean) {
        iv_setting.showElseGone { showElseGone }
    }
}
