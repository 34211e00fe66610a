/*
 * Shows a confirmation dialog for reporting one chat message, with the message text and cancel,
 * close and report buttons. newInstance packs the course, lesson and chat ids plus the content
 * into the fragment arguments, and onViewCreated reads them back. Report passes the three ids to
 * the comment-report screen and then dismisses. Cancel and close only dismiss.
 */
package com.dornevan.live.living

import android.os.Bundle
import android.view.View
import com.dornevan.live.databinding.DialogFragmentLivingReportChatBinding
import com.dornevan.live.report.LivingReportActivity
import com.zenvora.base.BaseBindingDialogFragment

class LivingReportChatDialog : BaseBindingDialogFragment<DialogFragmentLivingReportChatBinding>() {

    companion object {
        private const val INTENT_KEYS_COURSE_ID = "COURSE_ID"
        private const val INTENT_KEYS_LESSON_ID = "lessonId"
        private const val INTENT_KEYS_CHAT_ID = "chatId"
        private const val INTENT_KEYS_CHAT_CONTENT = "chatContent"
        fun newInstance(
            courseId: String,
            lessonId: String,
            chatId: String,
            chatContent: String
        ): LivingReportChatDialog {
            val bundle = Bundle().apply {
                putString(INTENT_KEYS_COURSE_ID, courseId)
                putString(INTENT_KEYS_LESSON_ID, lessonId)
                putString(INTENT_KEYS_CHAT_ID, chatId)
                putString(INTENT_KEYS_CHAT_CONTENT, chatContent)
            }
            val livingReportChatDialog = LivingReportChatDialog()
            livingReportChatDialog.arguments = bundle
            return livingReportChatDialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Only the content is displayed. With no argument it shows the text "null", because
        // toString is applied to a null string.
        binding.reportContent.text = arguments?.getString(INTENT_KEYS_CHAT_CONTENT).toString()
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.report.setOnClickListener {
            // The chat content is not forwarded. The report screen gets only the ids that identify
            // the message.
            LivingReportActivity.startReportCommentActivity(
                requireContext(),
                arguments?.getString(INTENT_KEYS_COURSE_ID).toString(),
                arguments?.getString(INTENT_KEYS_LESSON_ID).toString(),
                arguments?.getString(INTENT_KEYS_CHAT_ID).toString()
            )
            dismiss()
        }
    }
}
