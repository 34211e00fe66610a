/*
 * Shows a menu dialog of extra actions for a live session, built from a one-entry menu list that
 * feeds a quick adapter on the dialog's recycler view. The course and lesson ids travel in the
 * fragment arguments set by newInstance, so the dialog should be created through that factory.
 * Tapping the report entry reads both ids back, opens the live-report screen and dismisses. The
 * close icon only dismisses.
 */
package com.dornevan.live.living

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import com.dornevan.live.R
import com.dornevan.live.databinding.DialogFragmentLivingMoreMenuBinding
import com.dornevan.live.databinding.ViewHolderMoreMenuBinding
import com.dornevan.live.report.LivingReportActivity
import com.dornevan.widget.setTopIcon
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder

class LivingMoreMenuDialog : BaseBindingDialogFragment<DialogFragmentLivingMoreMenuBinding>() {

    /**
     * One menu row: the label text and the drawable drawn above it. As a data class, two rows with
     * the same name and icon compare equal.
     */
    data class MenuInfo(
        val name: String,
        @DrawableRes val iconId: Int
    )

    private val mReportMenu = MenuInfo("举报", R.drawable.ic_living_more_menu_report)
    /**
     * The adapter is built on this list. The click handler reacts only to entries equal to
     * mReportMenu, so any new entry needs its own when branch.
     */
    private val menuList: MutableList<MenuInfo> = mutableListOf(mReportMenu)

    companion object {
        private const val INTENT_KEYS_COURSE_ID = "COURSE_ID"
        private const val INTENT_KEYS_LESSON_ID = "lessonId"
        fun newInstance(courseId: String, lessonId: String): LivingMoreMenuDialog {
            val bundle = Bundle().apply {
                putString(INTENT_KEYS_COURSE_ID, courseId)
                putString(INTENT_KEYS_LESSON_ID, lessonId)
            }
            val livingMoreMenuDialog = LivingMoreMenuDialog()
            livingMoreMenuDialog.arguments = bundle
            return livingMoreMenuDialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.recyclerView.adapter =
            object : BaseViewBindingQuickAdapter<MenuInfo, ViewHolderMoreMenuBinding>(menuList) {
                override fun bindData(
                    holder: BaseViewBindingViewHolder<MenuInfo, ViewHolderMoreMenuBinding>,
                    data: MenuInfo
                ) {
                    super.bindData(holder, data)
                    holder.viewBinding.root.text = data.name
                    holder.viewBinding.root.setTopIcon(data.iconId)
                }
            }.apply {
                setOnItemClickListener { _, data ->
                    when (data) {
                        mReportMenu -> {
                            // A missing argument becomes the string "null", because toString is
                            // called on a null value, so the activity always receives non-null
                            // text.
                            LivingReportActivity.startReportLiveActivity(
                                requireContext(),
                                arguments?.getString(INTENT_KEYS_COURSE_ID).toString(),
                                arguments?.getString(INTENT_KEYS_LESSON_ID).toString()
                            )
                            dismiss()
                        }
                    }
                }
            }
    }

}
