/*
 * Shows up to three interaction rows for a lesson: homework, check-in and question. Each setter
 * returns early on an empty title and otherwise only shows its row, never hides it.
 * setDefaultStatus should therefore run first to clear rows left over from earlier data.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.qmx.classes.R

import kotlinx.android.synthetic.main.view_user_interact.view.*

/**
 * 用户互动视图
 */
class UserInteractView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_user_interact, this)
    }

    fun setDefaultStatus() {
        layout_work.gone()
        layout_click_in.gone()
        layout_question.gone()
    }

    fun setWorkContent(workUrl: String?, workTitle: String?) {
        if (TextUtils.isEmpty(workTitle)) return
        layout_work.show()
        tv_work_title.text = workTitle
    }

    fun setClickContent(taskId: String?, clickInTitle: String?) {
        if (TextUtils.isEmpty(clickInTitle)) return
        layout_click_in.show()
        tv_click_in_title.text = clickInTitle
        // Only the check-in row gets a tap handler, which routes to the check-in page with the
        // task id and title.
        layout_click_in.setOnClickListener {
            ARouter.getInstance().build("/class/click_in").withString("taskId", taskId).withString("taskTitle", clickInTitle)
                .navigation()
        }
    }

    fun setQuestionContent(questionUrl: String?, questionTitle: String?) {
        if (TextUtils.isEmpty(questionTitle)) return
        layout_question.show()
        tv_question_title.text = questionTitle
    }

}
