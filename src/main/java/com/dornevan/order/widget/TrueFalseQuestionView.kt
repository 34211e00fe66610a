/*
 * Presents a two-option question where the user picks exactly one answer. setQuestionData fills in
 * the title and the first two AnswerData entries, and tapping an option marks it selected and
 * notifies onChoiceChangeListener. mSelectedView and mAnswerData together hold the current choice,
 * and getSelectedAnswer and hasSelected read it, so both reflect the last tapped or
 * default-selected option. Each option is shown as unselected, selected or disabled by swapping
 * its background and text colour.
 */
package com.dornevan.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewTrueFalseQuestionBinding

/**
 * 模块描述：判断对错题
 **/
class TrueFalseQuestionView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {
    private val binding: OrderViewTrueFalseQuestionBinding =
        OrderViewTrueFalseQuestionBinding.inflate(LayoutInflater.from(context), this)


    private var mSelectedView: TextView? = null
    private var mAnswerData: AnswerData? = null
    var onChoiceChangeListener: OnChoiceChangeListener<TrueFalseQuestionView>? = null



    /**
     * 拿到用户选择的答案数据
     * @return AnswerData?
     */
    fun getSelectedAnswer(): AnswerData? {
        return mAnswerData
    }


    /**
     *  设置问题数据
     * @param questionTitle CharSequence
     * @param answerDataList List<AnswerData>
     * @return Unit
     */
    fun setQuestionData(questionTitle: CharSequence, answerDataList: List<AnswerData>) {
        binding.title.text = questionTitle

        // With fewer than two answers only the title changes, and the previous options and
        // selection stay as they were; entries beyond the second are ignored.
        if (answerDataList.size < 2)
            return

        // Clearing the selection first lets a default-selected answer in the new data take effect
        // even if it lands on the view that was selected before, because setViewSelected skips the
        // view it believes is already selected.
        mSelectedView = null
        mAnswerData = null

        binding.answerOne.also {
            initAnswerView(it, answerDataList[0])
        }
        binding.answerTwo.also {
            initAnswerView(it, answerDataList[1])
        }
    }

    /**
     * 是否已选择答案
     * @return Boolean
     */
    fun hasSelected(): Boolean {
        return mAnswerData!=null
    }



    /**
     * 初始化答案控件
     * @param answerTextView TextView
     * @param answerData AnswerData
     */
    private fun initAnswerView(answerTextView: TextView, answerData: AnswerData){
        answerTextView.text = answerData.answerText
        answerTextView.setBackgroundResource(R.drawable.order_bg_multiple_choice_unselected)
        answerTextView.setTextColor(ContextCompat.getColor(context, R.color._FF707070))
        answerTextView.setOnClickListener { setViewSelected(answerTextView, answerData) }
        // A default-selected answer fires onChoiceChangeListener during setup; if both answers are
        // default-selected, the second wins and the first is restyled as unselected.
        if (answerData.defaultSelected){
            setViewSelected(answerTextView,answerData)
        } else {
            if (!answerData.enabled) {
                setViewEnabledFalse(answerTextView)
            }
        }
        // Set last so that a disabled option ignores taps; a disabled option that is also
        // default-selected keeps the selected styling and still counts as the chosen answer.
        answerTextView.isEnabled = answerData.enabled
    }


    /**
     * 设置选中答案
     * @param textView TextView
     * @param answerData AnswerData
     */
    private fun setViewSelected(textView: TextView, answerData: AnswerData) {
        // Tapping the selected option again does nothing, so the choice can be switched but never
        // cleared, and the listener is not fired twice for the same option.
        if (mSelectedView === textView)
            return
        mSelectedView?.let {
            it.setBackgroundResource(R.drawable.order_bg_multiple_choice_unselected)
            it.setTextColor(ContextCompat.getColor(context, R.color._FF707070))
        }
        textView.setBackgroundResource(R.drawable.order_bg_multiple_choice_selected)
        textView.setTextColor(ContextCompat.getColor(context, R.color._FFE6353A))
        this.mSelectedView = textView
        mAnswerData=answerData
        onChoiceChangeListener?.onChoiceChange(this)
    }


    /**
     * 设置选项为不可用
     * @param textView TextView
     */
    private fun setViewEnabledFalse(textView: TextView) {
        textView.setBackgroundResource(R.drawable.order_bg_multiple_choice_unenabled)
        textView.setTextColor(ContextCompat.getColor(context, R.color._FFB5B5B5))
    }
}
