/*
 * Runs a risk questionnaire inside a host activity. On view creation it collects the question and
 * answer flows of an activity-scoped ViewModel, then asks it to load the questions, which
 * QuestionnaireViewHelper renders. Submitting fetches protocol text and shows a confirmation
 * dialog. Answers are sent only after the protocol is signed successfully. The answer result
 * closes the loading dialog and either shows a toast or hands the answers and result to the
 * activity.
 */
package com.dornevan.order.evaluation

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dornevan.alert.NewAlertDialog
import com.dornevan.flow.collect
import com.dornevan.flow.collectShowErrorToast
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.Protocol
import com.dornevan.order.webservice.QuestionnairesData
import com.dornevan.order.widget.QuestionnaireViewHelper
import com.dornevan.toast.showTextShortToast
import com.zenvora.base.BaseBindingFragment
import com.zenvora.common.DataManager
import com.zenvora.http.isSuccessful
import com.zenvora.http.bean.RiskResult
import com.dornevan.order.databinding.OrderFragmentRiskTestingBinding
import kotlinx.coroutines.launch

class RiskTestingFragment : BaseBindingFragment<OrderFragmentRiskTestingBinding>() {
    companion object {
        private const val ARGUMENT_KEYS_ORDER_ID = "order_id"
        fun newInstance(orderId: String): RiskTestingFragment {
            return RiskTestingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_KEYS_ORDER_ID, orderId)
                }
            }
        }

    }

    /**
     * Scoped to the activity, so the question and answer state outlives this fragment's view and
     * is shared with the host.
     */
    private val mRiskTestingViewModel: RiskTestingViewModel by activityViewModels()
    private var mProtocol: Protocol? = null
    internal val protocolId: String by lazy {
        DataManager.getProtocolIdByName("risk-level-real-protocol")
    }
    /**
     * Empty when the fragment was not built through newInstance.
     */
    internal val mOrderId: String by lazy {
        arguments?.getString(ARGUMENT_KEYS_ORDER_ID) ?: ""
    }
    /**
     * Lazy because binding only exists after the view is created.
     */
    private val mQuestionnaireViewHelper by lazy {
        QuestionnaireViewHelper(requireContext(), binding.introduction, binding.rootView, binding.submit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.submit.setOnClickListener {
            this.submit()
        }

        mRiskTestingViewModel.question.collectShowErrorToast<QuestionnairesData>(this) { questionnaire ->
            mQuestionnaireViewHelper.showData(questionnaire)
        }

        // The second lambda receives the RiskResult, the first something shown as a toast. Both
        // close the loading dialog opened in submitAnswers.
        mRiskTestingViewModel.answers.collect<RiskResult>(this, {
            dismissLoadingDialog()
            showTextShortToast(it)
        }, {
            dismissLoadingDialog()
            calculateRisk(it)
        })

        mRiskTestingViewModel.loadQuestion()
    }

    private fun submit() {
        // Blocks repeated taps while the protocol is fetched, so dialogs do not stack.
        binding.submit.isClickable = false
        lifecycleScope.launch {
            // An empty or null info falls through to the default message.
            val protocol = mProtocol ?: OrderWebservice.queryProtocols(protocolId).info?.firstOrNull()
            val content: CharSequence = protocol?.content?.let {
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
            } ?: "确认无误后，可提交您的问卷"
            NewAlertDialog.Builder(requireContext())
                    .setTitle("真实信息确认")
                    .setMessage(content, Gravity.START)
                    .setBottom("我已阅读并确认") {
                        // signProtocol dismisses the dialog only when signing succeeds.
                        this@RiskTestingFragment.signProtocol(protocolId, it)
                    }
                    .show()
            binding.submit.isClickable = true
        }
    }

    internal fun signProtocol(protocolId: String, dialogInterface: DialogInterface) {
        // Tied to the view lifecycle, so the request is cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = OrderWebservice.signMultipleSameProtocol(protocolId, mOrderId)
            if(result.isSuccessful()) {
                dialogInterface.dismiss()
                submitAnswers()
            } else {
                showTextShortToast(result.msg ?: "签署失败")
            }
        }
    }

    internal fun submitAnswers() {
        showLoadingDialog()
        mRiskTestingViewModel.answers(mQuestionnaireViewHelper.getSelectedData())
    }

    /**
     * Does nothing unless the host activity implements RiskTestingInterface. The selection is read
     * again here instead of reusing the submitted value.
     */
    private fun calculateRisk(riskResult: RiskResult) {
        (requireActivity() as? RiskTestingInterface)?.calculateRisk(mQuestionnaireViewHelper.getSelectedData().toList(), riskResult)
    }
}
