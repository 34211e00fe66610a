/*
 * Serves as the base for adapters over IHorizontalScrollList rows. It provides view extensions
 * that fix a row's height at 60dp and apply one of two 17sp styles in the nature colour. The two
 * styles differ only in typeface. The height and both typefaces are lazy, so context is first read
 * on the first call to a helper, not at construction.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getBoldTypeFace
import com.zenvora.base.ktx.getNormalTypeFace
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IHorizontalScrollList

abstract class BaseZltjAdapter(val layoutResId: Int) :
    BaseQuickAdapter<IHorizontalScrollList, BaseViewHolder>(layoutResId) {

    private val high by lazy { 60.getDp().toInt() }
    private val boldTypeface: Typeface by lazy { getBoldTypeFace(context) }
    private val normalTypeface: Typeface by lazy { getNormalTypeFace(context) }

    protected fun FrameLayout.resize() {
        // The whole layoutParams object is replaced. Width becomes match-parent and height is
        // forced from wrap-content to the cached 60dp value.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            height = high
        }
    }

    protected fun TextView.setBoldStyle() {
        // The TextView textSize setter takes scaled pixels, so the text follows the user's font
        // scale.
        textSize = 17f
        setTextColor(ColorService.natureColor)
        typeface = boldTypeface
    }

    protected fun TextView.setNormalStyle() {
        textSize = 17f
        setTextColor(ColorService.natureColor)
        typeface = normalTypeface
    }
}
