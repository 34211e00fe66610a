/*
 * Three-column sort header. The first column only shows text. The second and third each have up
 * and down arrow images, and the selected arrow marks the sort direction. Tapping a sortable
 * column clears the other column's arrows, sets its own and reports the direction through
 * OnTitleSelectedListener. The setters change text and arrows without notifying the listener.
 */
package com.norroro.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 *描述：排行 三列排序控件
 */
class SortThreeColumnTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * The layout is inflated in the first init block so that the findViewById calls in the later
     * init block find the children. Init blocks and property initializers run in declaration
     * order.
     */
    init {
        inflate(context, R.layout.view_sort_three_column_title, this)
    }

    private val columnFirst: TextView
    private val columnSecond: TextView
    private val columnSecondUp: ImageView
    private val columnSecondDown: ImageView
    private val columnThird: TextView
    private val columnThirdUp: ImageView
    private val columnThirdDown: ImageView

    init {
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

    fun setSecondText(text: CharSequence, upOrDown: Boolean? = null) {
        setText(columnSecond, columnSecondUp, columnSecondDown, text, upOrDown)
    }

    fun setThirdText(text: CharSequence, upOrDown: Boolean? = null) {
        setText(columnThird, columnThirdUp, columnThirdDown, text, upOrDown)
    }

    private fun setText(
        column: TextView,
        upView: ImageView,
        downView: ImageView,
        text: CharSequence,
        upOrDown: Boolean?
    ) {
        column.text = text
        // Null leaves both arrows as they are. True selects up and false selects down.
        upOrDown?.let {
            upView.isSelected = it
            downView.isSelected = !it
        }
    }


    /**
     * Until a listener is set, taps still change the arrows but report nothing.
     */
    private var mOnTitleSelectedListener: OnTitleSelectedListener? = null

    interface OnTitleSelectedListener {
        fun onSecondTitleSelected(upOrDown: Boolean)
        fun onThirdTitleSelected(upOrDown: Boolean)
    }

    fun setOnTitleSelectedListener(onTitleSelectedListener: OnTitleSelectedListener) {
        mOnTitleSelectedListener = onTitleSelectedListener
    }

    private fun initView() {
        columnSecond.setOnClickListener {

            // The reset call comes first in the OR, so it runs on every tap and always clears the
            // third column. Trace from nothing selected: first tap up, second tap down, third tap
            // up. If the third column was sorted, the first tap here gives down.
            if (isViewSelectedAndReset(columnThird, columnThirdUp, columnThirdDown)
                || columnSecondUp.isSelected
            ) {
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
            // Same cycle as the second column, clearing the second column instead.
            if (isViewSelectedAndReset(columnSecond, columnSecondUp, columnSecondDown)
                || columnThirdUp.isSelected
            ) {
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

    /**
     * Tells whether either arrow was selected before clearing both, so one call both tests and
     * resets the other column.
     */
    private fun isViewSelectedAndReset(
        column: TextView,
        upView: ImageView,
        downView: ImageView
    ): Boolean {
        //点击之前有没有选中
        val hasSelected = upView.isSelected || downView.isSelected
        upView.isSelected = false
        downView.isSelected = false
        return hasSelected
    }

}
