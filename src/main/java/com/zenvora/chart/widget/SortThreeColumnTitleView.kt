/*
 * Shows a header row of three column titles; the second and third can be sorted, each with an up
 * arrow and a down arrow whose selected state shows the order. A click on a sortable title clears
 * the other sortable title's arrows, flips its own, and passes the new order to
 * OnTitleSelectedListener, true for up and false for down. setSecondText and setThirdText set the
 * arrows directly without calling the listener. After any click, arrows are selected on at most
 * one of the two sortable columns.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.chart.R

class SortThreeColumnTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyle
) {
    /**
     * Optional; clicks still change the arrows when it is null.
     */
    private var mOnTitleSelectedListener: OnTitleSelectedListener? = null
    private val columnFirst: TextView
    private val columnSecond: TextView
    private val columnSecondUp: ImageView
    private val columnSecondDown: ImageView
    private val columnThird: TextView
    private val columnThirdUp: ImageView
    private val columnThirdDown: ImageView

    /**
     * Views are looked up only after the layout is inflated, and the click handlers use them, so
     * initView has to run last.
     */
    init {
        inflate(context, R.layout.view_sort_three_column_title, this)
        columnFirst = findViewById(R.id.column_first)
        columnSecond = findViewById(R.id.column_second)
        columnSecondUp = findViewById(R.id.column_second_up)
        columnSecondDown = findViewById(R.id.column_second_down)
        columnThird = findViewById(R.id.column_third)
        columnThirdUp = findViewById(R.id.column_third_up)
        columnThirdDown = findViewById(R.id.column_third_down)
        initView()


    }

    fun setFirstText(text: CharSequence) {
        columnFirst.text = text
    }

    /**
     * upOrDown true selects the up arrow, false the down arrow, and null leaves both arrows as
     * they are.
     */
    fun setSecondText(text: CharSequence, upOrDown: Boolean? = null) {
        setText(
            columnSecond,
            columnSecondUp,
            columnSecondDown,
            text,
            upOrDown
        )
    }

    fun setThirdText(text: CharSequence, upOrDown: Boolean? = null) {
        setText(columnThird, columnThirdUp, columnThirdDown, text, upOrDown)
    }

    fun setOnTitleSelectedListener(onTitleSelectedListener: OnTitleSelectedListener) {
        this.mOnTitleSelectedListener = onTitleSelectedListener
    }

    interface OnTitleSelectedListener {
        fun onSecondTitleSelected(upOrDown: Boolean)
        fun onThirdTitleSelected(upOrDown: Boolean)
    }

    private fun initView() {
        columnSecond.setOnClickListener {
            // or is not short-circuit, so the third column is always reset. The result is down if
            // the third column was sorted or this column was already up, and up otherwise. On a
            // fresh header, clicks give up (true), then down (false), then up again; coming from
            // the third column, the first click gives down.
            if (isViewSelectedAndReset(columnThird, columnThirdUp, columnThirdDown).or(columnSecondUp.isSelected)) {
                columnSecondUp.isSelected = false
                columnSecondDown.isSelected = true
                mOnTitleSelectedListener?.onSecondTitleSelected(false)
            } else {
                columnSecondUp.isSelected = true
                columnSecondDown.isSelected = false
                mOnTitleSelectedListener?.onSecondTitleSelected(true)
            }
        }
        columnThird.setOnClickListener {
            // Same rule as the second column, with the two columns swapped.
            if (isViewSelectedAndReset(columnSecond, columnSecondUp, columnSecondDown).or(columnThirdUp.isSelected)) {
                columnThirdUp.isSelected = false
                columnThirdDown.isSelected = true
                mOnTitleSelectedListener?.onThirdTitleSelected(false)
            } else {
                columnThirdUp.isSelected = true
                columnThirdDown.isSelected = false
                mOnTitleSelectedListener?.onThirdTitleSelected(true)
            }
        }
    }

    private fun setText(
        column: TextView,
        upView: ImageView,
        downView: ImageView,
        text: CharSequence,
        upOrDown: Boolean?
    ) {
        column.text = text
        if (upOrDown == null) {
            return
        }
        upView.isSelected = upOrDown
        downView.isSelected = !upOrDown
    }

    /**
     * Returns whether either arrow was selected before both are cleared.
     */
    private fun isViewSelectedAndReset(
        column: TextView,
        upView: ImageView,
        downView: ImageView
    ): Boolean {
        val isSelected = upView.isSelected.or(downView.isSelected)
        upView.isSelected = false
        downView.isSelected = false
        return isSelected
    }


}
