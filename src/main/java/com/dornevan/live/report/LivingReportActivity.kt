/*
 * Shows a form for reporting either a live lesson or a single chat comment, with the type and ids
 * arriving as intent extras set by the companion start helpers. onCreate sets the title from the
 * type and asks LivingReportViewModel for the matching reasons. It renders them as a single-choice
 * list, and tapping a reason records it in mSelectedData and enables submit. Submitting sends the
 * type, the parsed ids, the chosen reason value and the optional details to the view model. Its
 * result is shown as a toast and, on success, closes the screen after a delay.
 */
package com.dornevan.live.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.dornevan.base.data.SelectedData
import com.dornevan.live.R
import com.dornevan.live.databinding.ActivityLivingReportBinding
import com.dornevan.live.databinding.ViewHolderSelectReasonBinding
import com.dornevan.live.webservice.AbuseReportData
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.HandlerHelper

class LivingReportActivity : BaseBindingActivity<ActivityLivingReportBinding>() {
    /**
     * The reason currently marked selected; it stays null until the first tap, and submitReport
     * depends on it being set.
     */
    private var mSelectedData: SelectedData<AbuseReportData.Category.Data>? = null

    /**
     * A missing extra falls back to "live", so only "chat" switches the title to the comment
     * wording.
     */
    private val mReportType by lazy {
        intent.getStringExtra(INTENT_KEYS_REPORT_TYPE) ?: "live"
    }

    private val mLivingReportViewModel: LivingReportViewModel by viewModels()

    companion object {

        private const val INTENT_KEYS_REPORT_TYPE = "REPORT_TYPE"
        private const val INTENT_KEYS_COURSE_ID = "COURSE_ID"
        private const val INTENT_KEYS_LESSON_ID = "lessonId"
        private const val INTENT_KEYS_CHAT_ID = "chatId"

        fun startReportLiveActivity(context: Context, courseId: String, lessonId: String) {
            context.startActivity(Intent(context, LivingReportActivity::class.java).apply {
                putExtra(INTENT_KEYS_REPORT_TYPE, "live")
                putExtra(INTENT_KEYS_COURSE_ID, courseId)
                putExtra(INTENT_KEYS_LESSON_ID, lessonId)
            })
        }

        // Sets the same extras as the live helper plus the chat id, with type "chat"; the live
        // helper leaves the chat id unset, and submitReport turns that into -1.
        fun startReportCommentActivity(
            context: Context,
            courseId: String,
            lessonId: String,
            chatId: String
        ) {
            context.startActivity(Intent(context, LivingReportActivity::class.java).apply {
                putExtra(INTENT_KEYS_REPORT_TYPE, "chat")
                putExtra(INTENT_KEYS_COURSE_ID, courseId)
                putExtra(INTENT_KEYS_LESSON_ID, lessonId)
                putExtra(INTENT_KEYS_CHAT_ID, chatId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = if (mReportType == "chat") "举报评论" else "举报本场直播"

        binding.reportingDetailsEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length over 100, so 37 typed characters show
                // 37/100; a null Editable counts as 0.
                binding.reportingDetailsNumber.text = "${s?.length ?: 0}/100"
            }
        })

        binding.submit.setOnClickListener {
            submitReport()
        }

        mLivingReportViewModel.reasonList.observe(this) {
            showReasonList(it)
        }

        mLivingReportViewModel.postAbuseReport.observe(this) {
            showShortToast(it.message)
            if (it.isSuccessful) {
                // The 1500 ms delay keeps the success toast visible before finish; a failure only
                // shows the toast and leaves the form open.
                HandlerHelper.postDelayed(1500) { finish() }
            }
        }

        // Loading starts only after both observers are registered.
        mLivingReportViewModel.loadReportItem(mReportType)
    }

    private fun showReasonList(reasonList: List<AbuseReportData.Category.Data>) {
        // Every reason starts unselected; this same list is searched later to find the position of
        // the previous choice when the selection changes.
        val selectedReasonList =
            reasonList.map { SelectedData(false, it) }
        binding.selectReasonList.adapter =
            object :
                BaseViewBindingQuickAdapter<SelectedData<AbuseReportData.Category.Data>, ViewHolderSelectReasonBinding>(
                    selectedReasonList
                ) {
                override fun bindData(
                    holder: BaseViewBindingViewHolder<SelectedData<AbuseReportData.Category.Data>, ViewHolderSelectReasonBinding>,
                    data: SelectedData<AbuseReportData.Category.Data>
                ) {
                    holder.viewBinding.root.text = data.payload.label
                }

                override fun bindData(
                    holder: BaseViewBindingViewHolder<SelectedData<AbuseReportData.Category.Data>, ViewHolderSelectReasonBinding>,
                    data: SelectedData<AbuseReportData.Category.Data>,
                    payloads: Any?
                ) {
                    // The style is read from the wrapper's selected flag on each bind, so flipping
                    // the flag and notifying the item is enough to restyle it.
                    if (data.selected) {
                        holder.viewBinding.root.apply {
                            setBackgroundResource(R.drawable.bg_view_holder_select_reason_selected)
                            setTextColor(holder.getColor(R.color._FFE6353A))
                        }
                    } else {
                        holder.viewBinding.root.apply {
                            setBackgroundResource(R.drawable.bg_sh_f5f5f5_4)
                            setTextColor(holder.getColor(R.color._FF707070))
                        }
                    }
                }
            }.apply {
                setOnItemClickListener { position, item ->
                    if (item == mSelectedData) {
                        return@setOnItemClickListener
                    }
                    // The previous choice is cleared and refreshed with a SELECTED payload; if
                    // indexOf returns -1 because it is not in this list, no refresh is sent.
                    mSelectedData?.let {
                        it.selected = false
                        val indexOf = selectedReasonList.indexOf(it)
                        if (indexOf >= 0) {
                            notifyItemChanged(indexOf, "SELECTED")
                        }
                    }
                    item.selected = true
                    notifyItemChanged(position)
                    // Submit is enabled as soon as any reason is chosen, and item clicks only ever
                    // replace the selection, never clear it.
                    binding.submit.isEnabled = true
                    mSelectedData = item
                }
            }
    }

    /**
     * Each id that is missing or not a valid integer is sent as -1, for example the chat id on a
     * live report or "12a" as a lesson id. The !! expects a reason to have been tapped before
     * submit, and the details text may be empty.
     */
    private fun submitReport() {
        // The ids are passed as strings by the start helpers
        mLivingReportViewModel.postAbuseReport(
            mReportType,
            intent.getStringExtra(INTENT_KEYS_COURSE_ID)?.toIntOrNull() ?: -1,
            intent.getStringExtra(INTENT_KEYS_LESSON_ID)?.toIntOrNull() ?: -1,
            intent.getStringExtra(INTENT_KEYS_CHAT_ID)?.toIntOrNull() ?: -1,
            mSelectedData!!.payload.value,
            binding.reportingDetailsEdit.text?.toString()
        )
    }
}
