/*
 * Shows a vertical multiple-choice question that tracks a set of chosen answers instead of one.
 * setQuestionData sets the title and adds one FrameLayout item per AnswerData, and each item
 * toggles on click through setViewSelected. That method flips the item's background, text colour
 * and check icon, adds or removes its AnswerData in mAnswerData and notifies
 * onChoiceChangeListener on every toggle.
 */
package com.dornevan.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewMultipleChoicesQuestionBinding
import com.zenvora.base.utils.getDp

class MultipleChoicesView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayoutCompat(context, attributeSet, defStyle) {

    private val binding = OrderViewMultipleChoicesQuestionBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Holds the chosen answers in selection order; contains and remove compare by AnswerData
     * equals, so two answers with equal fields count as the same choice.
     */
    private val mAnswerData: MutableList<AnswerData> = mutableListOf()

    var onChoiceChangeListener: OnChoiceChangeListener<MultipleChoicesView>? = null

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
                .inflate(
                    R.layout.order_view_multiple_choices_question_item, this, false
                ) as FrameLayout
            view.findViewById<TextView>(R.id.answer_value).text = answerData.answerText
            view.setOnClickListener {
                setViewSelected(view, answerData)
            }
            when {
                // A default-selected answer is toggled on while the view is built and notifies any
                // listener already set; a disabled default keeps the selected look.
                answerData.defaultSelected -> setViewSelected(view, answerData)
                !answerData.enabled -> setViewEnabledFalse(view)
            }

            view.isEnabled = answerData.enabled
            // Inserting at index + 1 keeps child 0 ahead of the items, so items 0, 1 and 2 land at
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

    fun hasSelected(): Boolean = mAnswerData.isNotEmpty()

    /**
     * Returns the backing list itself, so a list read earlier also shows later toggles.
     */
    val selectedAnswer: List<AnswerData>
        get() = mAnswerData

    private fun setViewSelected(frameLayout: FrameLayout, answerData: AnswerData) {
        val textView = frameLayout.findViewById<TextView>(R.id.answer_value)
        val imageView = frameLayout.findViewById<ImageView>(R.id.selected_icon)

        // An answer already in the list is unticked and removed, and the early return keeps the
        // select branch below from adding it again.
        if (mAnswerData.contains(answerData)) {
            //取消勾选
            frameLayout.setBackgroundResource(R.drawable.order_bg_multiple_choice_unselected)
            textView.setTextColor(ContextCompat.getColor(context, R.color._FF707070))
            imageView.setImageResource(R.drawable.ic_unselect_status)
            mAnswerData.remove(answerData)
            onChoiceChangeListener?.onChoiceChange(this)
            return
        }

        frameLayout.run {
            setBackgroundResource(R.drawable.order_bg_multiple_choice_selected)
            textView.setTextColor(ContextCompat.getColor(context, R.color._FFE6353A))
            imageView.setImageResource(R.drawable.ic_select_status)
        }
        mAnswerData.add(answerData)
        onChoiceChangeListener?.onChoiceChange(this)
    }

    private fun setViewEnabledFalse(frameLayout: FrameLayout){
        val textView = frameLayout.findViewById<TextView>(R.id.answer_value)
        frameLayout.setBackgroundResource(R.drawable.order_bg_multiple_choice_unenabled)
        textView.setTextColor(ContextCompat.getColor(context, R.color._FFB5B5B5))
    }

}
