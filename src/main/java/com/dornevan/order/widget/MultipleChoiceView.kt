/*
 * Shows a vertical single-choice question: setQuestionData sets the title and appends one TextView
 * per AnswerData, and each view selects itself on click. setViewSelected resets the previous view
 * to the unselected style, highlights the new one, stores it with its AnswerData and notifies
 * onChoiceChangeListener; hasSelected and selectedAnswer read that stored answer.
 */
package com.dornevan.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewMultipleChoiceQuestionBinding
import com.zenvora.base.utils.getDp

class MultipleChoiceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayoutCompat(context, attributeSet, defStyle) {

    private val binding = OrderViewMultipleChoiceQuestionBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Only setViewSelected sets these two fields, always together, and nothing clears them, so
     * once an answer is chosen one stays chosen.
     */
    private var mSelectedView: TextView? = null

    private var mAnswerData: AnswerData? = null

    var onChoiceChangeListener: OnChoiceChangeListener<MultipleChoiceView>? = null

    init {
        orientation = VERTICAL
    }

    /**
     * 设置问题内容以及回答数据
     */
    fun setQuestionData(questionTitle: CharSequence, answerDataList: List<AnswerData>) {
        binding.title.text = questionTitle
        val margin = 8.getDp().toInt()
        answerDataList.forEachIndexed { index, answerData ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.order_view_question_answer, this, false) as TextView
            view.text = answerData.answerText
            view.setOnClickListener {
                setViewSelected(view, answerData)
            }
            when {
                // A default-selected answer is highlighted before it is added and notifies any
                // listener already set; a disabled default keeps the selected look.
                answerData.defaultSelected -> setViewSelected(view, answerData)
                !answerData.enabled -> setViewEnabledFalse(view)
            }
            view.isEnabled = answerData.enabled
            // Position index + 1 keeps child 0 ahead of the answers, so answers 0, 1 and 2 land at
            // positions 1, 2 and 3.
            addView(
                view,
                index + 1,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = margin
                    leftMargin = margin
                    rightMargin = margin
                }
            )
        }
    }

    fun hasSelected(): Boolean = mAnswerData != null

    val selectedAnswer: AnswerData?
        get() = mAnswerData

    private fun setViewSelected(textView: TextView, answerData: AnswerData) {
        // A click on the current choice is ignored, so the listener fires only on a real change.
        if (mSelectedView == textView) return

        mSelectedView?.run {
            setBackgroundResource(R.drawable.order_bg_multiple_choice_unselected)
            setTextColor(ContextCompat.getColor(context, R.color._FF707070))
        }

        textView.run {
            setBackgroundResource(R.drawable.order_bg_multiple_choice_selected)
            setTextColor(ContextCompat.getColor(context, R.color._FFE6353A))
        }
        mSelectedView = textView
        mAnswerData = answerData
        // The listener runs after both fields are updated, so it already sees the new
        // selectedAnswer.
        onChoiceChangeListener?.onChoiceChange(this)
    }

    private fun setViewEnabledFalse(textView: TextView) {
        textView.setBackgroundResource(R.drawable.order_bg_multiple_choice_unenabled)
        textView.setTextColor(ContextCompat.getColor(context, R.color._FFB5B5B5))
    }

}
