/*
 * Compound view that shows one of three subtitle text views from its inflated layout at a time.
 * Each setter shows its own view, hides the other two and sets the text, so the latest call
 * decides which style is visible.
 */
package com.zenvora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.zenvora.base.R
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import kotlinx.android.synthetic.main.view_kit_sub_title.view.*

class KitSubTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.view_kit_sub_title, this)
    }
    fun setTitle1Text(str:String){
        tv_sub_title.show()
        // The font size depends on length in sp: "Title" (5 characters) gets 12, "Subtitle" (8)
        // gets 10.
        if (str.length < 6){
            tv_sub_title.setTextSize(12f)
        }else{
            tv_sub_title.setTextSize(10f)
        }
        tv_sub_title2.gone()
        tv_sub_title3.gone()
        tv_sub_title.text = str
    }
    fun setTitle2Text(str:String){
        tv_sub_title.gone()
        tv_sub_title2.show()
        tv_sub_title3.gone()
        tv_sub_title2.text = str
    }
    fun setTitle3Text(str:String){
        tv_sub_title.gone()
        tv_sub_title2.gone()
        tv_sub_title3.show()
        tv_sub_title3.text = str
    }
}
