/*
 * Binds each PublicCoursesData item to a course card row through BaseViewBindingQuickAdapterV2. On
 * every call bindData sets or resets each view it touches, because a recycled holder keeps
 * whatever the previous item left in it. That covers the category badge, the live indicator, the
 * VIP icon and the lesson-state chip. The optional lesson supplies most of the row; when it is
 * null, placeholder text and the default image are shown instead. Taps on the category label or
 * the course name go to onTopClickListener with the holder's position at tap time and the item
 * stored at that position.
 */
package com.norroro.classroom.classroom

import android.view.View
import androidx.core.content.ContextCompat
import com.dornevan.tools.dp2pxInt
import com.norroro.classroom.ClassroomTools
import com.norroro.classroom.R
import com.norroro.classroom.databinding.ClassroomVhClassesBinding
import com.norroro.classroom.webservice.PublicCoursesData
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

/**
 * onTopClickListener is a public var, so it can be set or replaced after construction; the click
 * listeners built in bindData read it when a tap happens, not when the row is bound.
 */
class ClassroomClassesAdapter(
    dataList: List<PublicCoursesData>,
    var onTopClickListener: OnItemClickListener<PublicCoursesData>? = null
) : BaseViewBindingQuickAdapterV2<PublicCoursesData, ClassroomVhClassesBinding>(dataList) {


    override fun bindData(
        holder: BaseViewBindingViewHolder<PublicCoursesData, ClassroomVhClassesBinding>,
        binding: ClassroomVhClassesBinding,
        data: PublicCoursesData
    ) {
        // The position comes from holder.bindingAdapterPosition at tap time instead of being
        // captured during the bind, and the item is looked up again through getData() at that
        // position.
        val clickListener = View.OnClickListener { v: View? ->
            val position = holder.bindingAdapterPosition
            if (onTopClickListener != null) {
                onTopClickListener!!.onItemClick(position, this@ClassroomClassesAdapter.getData()[position])
            }
        }
        // Only these two views get the listener, so taps elsewhere on the row do not reach
        // onTopClickListener.
        binding.classesType.setOnClickListener(clickListener)
        binding.subClassesName.setOnClickListener(clickListener)

        // A null or empty category hides the label, its line and its color block together, so no
        // part of a badge from a recycled row stays visible.
        if (data.category.isNullOrEmpty()) {
            binding.classesType.setGone()
            binding.classesTypeLine.setGone()
            binding.classesTypeColor.setGone()
        } else {
            binding.classesType.setVisible()
            binding.classesTypeLine.setVisible()
            binding.classesTypeColor.setVisible()
            // Each known category gets its own background color; any other non-empty value falls
            // back to the same color as "diagnosis".
            when (data.category) {
                "answer" -> binding.classesTypeColor.setBackgroundResource(R.color._FFE5D3FF)
                "quote" -> binding.classesTypeColor.setBackgroundResource(R.color._FFFFE1E2)
                "diagnosis" -> binding.classesTypeColor.setBackgroundResource(R.color._FFD4E6FF)
                "knowledge" -> binding.classesTypeColor.setBackgroundResource(R.color._FFFFEDD4)
                else -> binding.classesTypeColor.setBackgroundResource(R.color._FFD4E6FF)
            }
        }
        // The label text is assigned even when the badge is hidden, so the hidden view still holds
        // the current item's categoryName.
        binding.classesType.text = data.categoryName
        binding.subClassesName.text = data.courseName
        val lesson = data.lesson
        // The animated live indicator appears only when a lesson exists and
        // lesson.isLiveBeingState() returns true.
        if (lesson != null && lesson.isLiveBeingState()) {
            binding.livingState.setVisible()
            GlideUtils.loadGif(
                binding.livingState,
                R.drawable.ic_home_coures_living_gif
            )
        } else {
            // Whatever GlideUtils loaded into this view for an earlier item is cleared before the
            // view is hidden.
            GlideUtils.clear(binding.livingState)
            binding.livingState.setGone()
        }
        // ImageView.setImageResource(0) removes the drawable, so rows with no service levels show
        // no VIP icon.
        if (data.serviceLevels.isNullOrEmpty()) {
            binding.vipGrade.setImageResource(0)
        } else {
            // The checks run in priority order: profession or professionmini beats standard, which
            // beats experience. For example, serviceLevels holding both "standard" and
            // "experience" shows classroom_ic_vip_ql.
            if (data.serviceLevels.contains("profession") || data.serviceLevels.contains("professionmini")) {
                binding.vipGrade.setImageResource(R.drawable.classroom_ic_vip_jj)
            } else if (data.serviceLevels.contains("standard")) {
                binding.vipGrade.setImageResource(R.drawable.classroom_ic_vip_ql)
            } else if (data.serviceLevels.contains("experience")) {
                binding.vipGrade.setImageResource(R.drawable.classroom_ic_vip_zy)
            } else {
                binding.vipGrade.setImageResource(0)
            }
        }
        // Without a lesson, the name and time show "--", the state chip is hidden and the cover
        // uses the default image.
        if (lesson == null) {
            binding.className.text = "--"
            binding.playTime.text = "--"
            binding.classState.setGone()
            GlideUtils.loadImage(binding.convert, R.drawable.ic_default_img)
        } else {
            // A null or empty coverUrl uses the default image. Otherwise the cover loads with
            // corners rounded by 6 dp, converted to pixels with the holder's context.
            if (lesson.coverUrl.isNullOrEmpty()) {
                GlideUtils.loadImage(binding.convert, R.drawable.ic_default_img)
            } else {
                GlideUtils.loadRoundedCornersImage(
                    binding.convert,
                    lesson.coverUrl,
                    6.dp2pxInt(holder.getContext())
                )
            }
            binding.className.text = lesson.lessonName
            // Both the play time and the waiting countdown come from ClassroomTools, built from
            // the same lesson.startTimestamp.
            binding.playTime.text = ClassroomTools.buildPlayTime(lesson.startTimestamp)
            // Each known state sets the chip's visibility, background, text color and text
            // together, so no styling carries over from a recycled row; any other state hides the
            // chip.
            when (lesson.state) {
                "live_wait" -> {
                    binding.classState.setVisible()
                    binding.classState.setBackgroundResource(R.drawable.bg_sh_ffeeeeee_4)
                    binding.classState.setTextColor(
                        ContextCompat.getColor(
                            holder.getContext(),
                            R.color._FF707070
                        )
                    )
                    // For a lesson that has not started, the chip shows the remaining time
                    // computed from startTimestamp, with the _FF707070 text color.
                    binding.classState.text = ClassroomTools.buildRemainingTime(lesson.startTimestamp)
                }

                "live_being" -> {
                    // The live and replay branches both use white text and fixed labels; they
                    // differ only in background drawable and label.
                    binding.classState.setVisible()
                    binding.classState.setBackgroundResource(R.drawable.bg_sh_e6353a_4)
                    binding.classState.setTextColor(
                        ContextCompat.getColor(
                            holder.getContext(),
                            R.color._FFFFFFFF
                        )
                    )
                    binding.classState.text = "看直播"
                }

                "live_replay" -> {
                    binding.classState.setVisible()
                    binding.classState.setBackgroundResource(R.drawable.bg_sh_ff2882ff_4)
                    binding.classState.setTextColor(
                        ContextCompat.getColor(
                            holder.getContext(),
                            R.color._FFFFFFFF
                        )
                    )
                    binding.classState.text = "看回放"
                }

                else -> binding.classState.setGone()
            }
        }
    }

}
