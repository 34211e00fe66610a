/*
 * Shows a questionnaire either for answering or as a read-only view of a submitted result,
 * depending on which extras the launching intent carries. onCreate wires the submit confirmation
 * dialog, subscribes to three view-model flows, then shows the loading view and requests data. The
 * two questionnaire flows feed QuestionnaireViewHelper for display. A successful submission on the
 * answers flow sets RESULT_OK and finishes the activity.
 */
package com.dornevan.order.questionnaire

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.dornevan.alert.NewAlertDialog
import com.dornevan.flow.collect
import com.dornevan.flow.collectShowErrorToast
import com.dornevan.order.databinding.OrderActivityMyQuestionnaireBinding
import com.dornevan.order.webservice.QuestionnaireAnswersData
import com.dornevan.order.webservice.QuestionnairesData
import com.dornevan.order.widget.QuestionnaireViewHelper
import com.dornevan.toast.showTextShortToast
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.utils.setInvisible

class MyQuestionnaireActivity : BaseBindingActivity<OrderActivityMyQuestionnaireBinding>() {

    companion object {
        private const val INTENT_KEYS_ID = "id"
        private const val INTENT_KEYS_ORDER_ID = "order_id"
        private const val INTENT_KEYS_RESULT_ID = "resultId"

        /**
         * Answer mode: the caller receives RESULT_OK for requestCode once answers are submitted.
         */
        fun toMyQuestionnaireActivity(activity: Activity, id: String, orderId: String, requestCode: Int) {
            val intent = Intent(activity, MyQuestionnaireActivity::class.java)
            intent.putExtra(INTENT_KEYS_ID, id)
            intent.putExtra(INTENT_KEYS_ORDER_ID, orderId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * No id extra is set, so mId is null and onCreate takes the read-only result path.
         */
        fun toMyQuestionnaireResultActivity(activity: Activity, resultId: String, requestCode: Int) {
            val intent = Intent(activity, MyQuestionnaireActivity::class.java)
            intent.putExtra(INTENT_KEYS_RESULT_ID, resultId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val mId: String? by lazy { intent.getStringExtra(INTENT_KEYS_ID) }
    private val mMyQuestionnaireViewModel: MyQuestionnaireViewModel by viewModels()
    /**
     * Lazy, so binding views are read only when first used after onCreate has started.
     */
    private val mQuestionnaireViewHelper: QuestionnaireViewHelper by lazy {
        QuestionnaireViewHelper(this, binding.introduction, binding.rootView, binding.submit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.submit.setOnClickListener {
            NewAlertDialog.Builder(this)
                .setTitle("提交问卷")
                .setMessage("确认无误后，可提交您的问卷")
                .setLeftButton("暂不提交")
                .setRightButton("确认提交") { it.dismiss(); submitAnswers() }
                .show()

        }

        // In each collect, the first callback toasts its value and the second renders data; both
        // hide the loading view.
        mMyQuestionnaireViewModel.questionnaires.collect<QuestionnairesData>(this, {
            hideLoadingView()
            showTextShortToast(it)
        }, {
            hideLoadingView()
            mQuestionnaireViewHelper.showData(it)
        })
        mMyQuestionnaireViewModel.questionnairesAndResult.collect<QuestionnaireAnswersData>(this, {
            hideLoadingView()
            showTextShortToast(it)
        }, {
            hideLoadingView()
            // A null answer list becomes an empty list before rendering.
            mQuestionnaireViewHelper.showData(it.questionnaire, false, it.answers ?: listOf())
        })

        // Toasts the returned string, then reports RESULT_OK to the caller and closes.
        mMyQuestionnaireViewModel.answers.collectShowErrorToast<String>(this) {
            showTextShortToast(it)
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Every branch below either starts a request or hides the loading view directly, so it is
        // never left showing.
        showLoadingView()
        if (mId == null) {
            // Without a questionnaire id only a submitted result can be shown
            binding.submit.setInvisible()
            val resultId = intent.getStringExtra(INTENT_KEYS_RESULT_ID)
            // A missing or empty result id loads nothing and leaves an empty screen.
            if (!resultId.isNullOrEmpty()) {
                mMyQuestionnaireViewModel.getQuestionnairesAndResult(resultId)
            } else {
                hideLoadingView()
            }
        } else {
            // The else branch means mId was non-null when checked.
            mMyQuestionnaireViewModel.getQuestionnaires(mId!!)
        }
    }

    /**
     * Only called from the dialog's confirm button; missing id or order id extras are sent as
     * empty strings.
     */
    private fun submitAnswers() =
        mMyQuestionnaireViewModel.answers(mId ?: "", mQuestionnaireViewHelper.getSelectedData(), intent.getStringExtra(INTENT_KEYS_ORDER_ID) ?: "")
}
