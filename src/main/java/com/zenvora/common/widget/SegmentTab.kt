/*
 * Shows a horizontal bar of text tabs. The tab at the checked position is drawn bold with a
 * highlight background, and the others are plain. The initial checked position and a tab string
 * array are read from XML, but the tab views are built only when addTabView is called with a list.
 * Clicking a tab restyles all children through checkTab and then reports the index to the listener
 * set by onTabCheckListener.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.common.R

class SegmentTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    /**
     * Resolved lazily the first time checked styles a tab.
     */
    private val checkColor by lazy {
        ContextCompat.getColor(context, R.color.ds_nature)
    }
    private val uncheckColor by lazy {
        ContextCompat.getColor(context, R.color.gray)
    }

    /**
     * Defaults to a no-op, so checkTab can call it before any listener is set.
     */
    private var listener: ((Int) -> Unit) = {}
    /**
     * Read from the check attribute, default 0, and used only when addTabView builds tabs;
     * checkTab does not update it.
     */
    private var checkPosition = 0
    /**
     * Filled from the tabs attribute, falling back to the block_tab string array.
     */
    private var tabs: Array<String>? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SegmentTab)
        checkPosition = array.getInteger(R.styleable.SegmentTab_check, 0)
        tabs = resources.getStringArray(
            array.getResourceId(
                R.styleable.SegmentTab_tabs,
                R.array.block_tab
            )
        )
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        array.recycle()
    }


    fun addTabView(tabs: Array<String>?) {
        // Removes earlier tabs so each call replaces the whole set; a null list leaves the bar
        // empty.
        removeAllViews()
        tabs?.forEachIndexed { i, s ->
            val textView = TextView(context)
            textView.text = s
            textView.setTextColor(Color.BLACK)
            textView.textSize = 15F
            textView.gravity = Gravity.CENTER
            textView.width = textView.measuredWidth / tabs.size
            textView.height =
                textView.measuredHeight - textView.paddingTop - textView.paddingBottom
            // Styles each tab against checkPosition as it is built, so the initial selection shows
            // without a click.
            checked(textView, checkPosition == i)
            textView.setOnClickListener {
                checkTab(i)
            }
            val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each tab gets an equal share of the bar's measured width; for example, 300px across
            // 3 tabs gives 100px each. Before measurement, equal weights share the width instead.
            lp.width = if (measuredWidth > 0) measuredWidth / tabs.size else 0
            lp.weight = if (measuredWidth > 0) 0f else 1f
            // The bar's measured height minus its top and bottom padding, or the parent's height
            // before measurement.
            lp.height = if (measuredHeight > 0) measuredHeight - paddingTop - paddingBottom
            else ViewGroup.LayoutParams.MATCH_PARENT
            textView.layoutParams = lp
            addView(textView)
        }
    }

    private fun checked(textView: TextView, isCheck: Boolean) {
        if (isCheck) {
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(checkColor)
            textView.setBackgroundResource(R.drawable.shape_white_oval_4)
        } else {
            textView.typeface = Typeface.DEFAULT
            textView.setTextColor(uncheckColor)
            textView.background = null
        }
    }

    /**
     * Restyles every child by comparing its index with the position. The listener fires only when
     * at least one child exists. A position outside the child range leaves all tabs unchecked but
     * is still reported.
     */
    fun checkTab(positon: Int) {
        val count = childCount
        if (count > 0) {
            for (index in 0 until count) {
                checked(getChildAt(index) as TextView, positon == index)
            }
            listener(positon)
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun onTabCheckListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
