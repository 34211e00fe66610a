/*
 * Provides a popup with J and C toggles that reports their combined state through
 * OnItemClickListener.click, using codes that match the TYPE_J to TYPE_NO_JC constants below. Both
 * flags start true, and each toggle updates its own flag before choosing a code.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.view.View
import com.zenvora.base.BasicPopWindow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.ToggleView
import com.zenvora.chart.R

class JCPopView(context: Context) : BasicPopWindow(context) {

    /**
     * Both start visible, and the toggles change them only through the callbacks below.
     */
    private var showJ: Boolean = true
    private var showC: Boolean = true

    private var listener: OnItemClickListener? = null

    override val layoutId: Int get() {
        return R.layout.pop_jc
    }

    override fun initView(view: View) {
        val togleJ = view.findViewById<ToggleView>(R.id.toogle_j)
        val togleC = view.findViewById<ToggleView>(R.id.toogle_c)
        setBackgroundAlpha(0.7f)

        // Worked example: with C already off, turning J off sends click(3, false); turning it back
        // on sends click(0, true).
        togleJ.onToggleChangeListener {
            showJ = it
            if (showJ && showC) {
                listener?.click(2, true)
            } else if (!showJ && !showC) {
                listener?.click(3, false)
            } else {
                listener?.click(0, showJ)
            }
        }

        // Worked example: from both on, turning C off sends click(1, false), so the code here
        // names the toggle that changed, and the flag gives its new state.
        togleC.onToggleChangeListener {
            showC = it
            if (showJ && showC) {
                listener?.click(2, true)
            } else if (!showJ && !showC) {
                listener?.click(3, false)
            } else {
                listener?.click(1, showC)
            }
        }
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}

const val TYPE_J = 0 //只出现「J」
const val TYPE_C = 1 //只出现「C」
const val TYPE_JC = 2 //一起出现「J」「C」
const val TYPE_NO_JC = 3 //均不需要显示
