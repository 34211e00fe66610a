/*
 * A switch of two tabs: hs_a is the left tab at index 0 and tv_hs_a the right tab at index 1. A
 * click restyles both tabs so that exactly one is checked and sends its index to the
 * OnItemClickListener. setTabPosition and checkTab restyle the tabs the same way without calling
 * the listener.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_range_tab.view.*

/**
 * Display: 区间tab
 */
class RangeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var listener: OnItemClickListener? = null

    // Lazy, so the colours are read from the context the first time a tab is styled.
    private val checkColor by lazy { ContextCompat.getColor(context , R.color.ds_nature) }
    private val uncheckColor by lazy { ContextCompat.getColor(context , R.color.gray) }

    init {
        inflate(context, R.layout.view_range_tab, this)
        hs_a.setOnClickListener {
            changeBg(hs_a, true)
            changeBg(tv_hs_a, false)
            // Until a listener is set, a click only restyles the tabs.
            listener?.click(0)

        }
        tv_hs_a.setOnClickListener {
            changeBg(hs_a, false)
            changeBg(tv_hs_a, true)
            listener?.click(1)
        }
    }
    // A checked tab gets bold text, the check colour and the rounded background. An unchecked tab
    // gets plain text, the gray colour and no background.
    private fun changeBg(view :TextView, isCheck:Boolean){
        when(isCheck){
            true -> {
                view.typeface = Typeface.DEFAULT_BOLD
                view.setTextColor(checkColor)
                view.setBackgroundResource(R.drawable.shape_white_oval_4)
            }
            false-> {
                view.typeface = Typeface.DEFAULT
                view.setTextColor(uncheckColor)
                view.background = null
            }
        }
    }

    fun setTabTitle(left:String, right :String){
        hs_a.text = left
        tv_hs_a.text = right
    }
    // The other tab always gets the opposite state, so checkTab(true, false) leaves the left tab
    // checked.
    fun checkTab(isRight:Boolean, isCheck:Boolean){
        if(isRight){
            changeBg(tv_hs_a, isCheck)
            changeBg(hs_a, !isCheck)
        }else{
            changeBg(hs_a, isCheck)
            changeBg(tv_hs_a, !isCheck)
        }
    }

    fun setTabPosition(position:Int){
        // Any position other than 0 checks the right tab.
        if(position == 0){
            changeBg(hs_a,true)
            changeBg(tv_hs_a,false)
        }else{
            changeBg(tv_hs_a,true)
            changeBg(hs_a,false)
        }
    }
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }
}
