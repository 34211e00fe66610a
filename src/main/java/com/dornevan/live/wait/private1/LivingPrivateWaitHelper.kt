/*
 * Fills the waiting view of a private live room before a lesson starts. It shows the room icon and
 * title, a subscribe toggle, an optional introduction, a preview of the next lesson and a list of
 * recommended replay slices. showLivingPrivateWait fills the static parts, then asks the
 * activity-scoped view model for recommendations for the course. The result comes back through the
 * LiveData observer registered in onCreate, so this helper must be attached to a lifecycle for the
 * list to appear. mCourseId links the two steps, because slice-click analytics read the id stored
 * by the last showLivingPrivateWait call.
 */
package com.dornevan.live.wait.private1

import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.dornevan.live.LivingActivity
import com.dornevan.live.R
import com.dornevan.live.databinding.ViewHolderExcitingPlaybackBinding
import com.dornevan.live.databinding.ViewLivingPrivateWaitGroupBinding
import com.dornevan.live.review.VideoReviewActivity
import com.dornevan.live.wait.AutoSplitText
import com.dornevan.span.SpannableStringUtils
import com.dornevan.tools.dp2px
import com.zenvora.base.BaseViewBindingQuickAdapter
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.BuryService
import com.zenvora.http.bean.AnalysisBury
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LiveSlicesRecommendData

class LivingPrivateWaitHelper(
    private val livingActivity: LivingActivity,
    private val binding: ViewLivingPrivateWaitGroupBinding
) : DefaultLifecycleObserver {

    /**
     * Holds null until showLivingPrivateWait runs, so a slice click before then reports a null
     * course id.
     */
    private var mCourseId: Int? = null
    /**
     * Scoped to the activity, so any other ViewModelProvider(livingActivity) lookup gets this same
     * instance. It is created on first access, which is in onCreate.
     */
    private val mLivingPrivateWaitViewModel by lazy {
        ViewModelProvider(livingActivity)[LivingPrivateWaitViewModel::class.java]
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observer is bound to owner, and each emitted list replaces the whole adapter.
        mLivingPrivateWaitViewModel.liveSlicesRecommend.observe(
            owner,
            ::showLiveSlicesRecommend
        )
    }

    fun setViewGone() {
        binding.root.setGone()
    }

    fun setViewVisible() {
        binding.root.setVisible()
    }

    fun showLivingPrivateWait(courseId: Int, lesson: Lesson, titleViewHeight: Int) {
        mCourseId = courseId
        binding.root.setVisible()
        // Shift the icon below the title bar
        binding.liveIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Adds to the margin already in the layout rather than replacing it. A layout margin
            // of 10 px and a titleViewHeight of 48 px give 58 px.
            topMargin += titleViewHeight
        }
        GlideUtils.loadCircleImage(
            binding.liveIcon,
            lesson.hotImgUrl,
            R.drawable.ic_live_default_icon
        )
        binding.liveTitle.text = lesson.courseName ?: ""
        // The branch is chosen from the view's current state. Nothing here changes that state; it
        // only changes through setSubscribed.
        binding.subscriptionStateView.setOnClickListener {
            if (binding.subscriptionStateView.isSubscribed()) {
                livingActivity.cancelSubscribedCourse()
            } else {
                livingActivity.subscribedCourse()
            }
        }
        val remark = lesson.remark
        // Both a null and an empty remark hide the introduction block.
        if (remark.isNullOrEmpty()) {
            binding.introductionRoom.setGone()
        } else {
            binding.introductionRoom.setVisible()
            binding.introductionRoom.gravity = Gravity.CENTER
            AutoSplitText.setText(binding.introductionRoom, remark)
        }
        showNextWaitLiveLesson(lesson)
        // Requested last. The list arrives asynchronously through showLiveSlicesRecommend, not as
        // a return value.
        mLivingPrivateWaitViewModel.getLiveSlicesRecommend(courseId)
    }

    fun setSubscribed(subscribed: Boolean) {
        binding.subscriptionStateView.setSubscribed(subscribed)
    }

    private fun showNextWaitLiveLesson(lesson: Lesson) {
        val startTimestamp = lesson.startTimestamp
        // A zero or negative start time means no lesson is scheduled. The preview view is left
        // untouched rather than hidden, so it keeps whatever visibility it already had.
        if (startTimestamp <= 0L) {
            return
        }
        binding.preview.setVisible()
        binding.preview.text = buildSpannedString {
            append(
                SpannableStringUtils.buildBoldSpanString(
                    buildString {
                        append("下一场直播预告：")
                        // For a start on today's date, only the hour and minute are shown after a
                        // day label. For any other day, the month and day are shown as well.
                        if (DateTools.isSameDay(System.currentTimeMillis(), startTimestamp)) {
                            append("今天 ").append(DateTools.toHHmmDateFormat(startTimestamp))
                        } else {
                            append(DateTools.toMM_dd_HH_mm(startTimestamp))
                        }
                    }
                )
            )
            append("\n")
            // The second line is built as a nested span: an absolute size of 12 inside a
            // foreground color taken from the app's resources.
            append(
                SpannableStringUtils.buildForegroundColorSpanString(
                    SpannableStringUtils.buildAbsoluteSizeSpanString(
                        "订阅直播间，开播时将提醒您观看",
                        12
                    ), ContextCompat.getColor(livingActivity, R.color._BFFFFFFF)
                )
            )
        }
    }

    private fun showLiveSlicesRecommend(list: List<LiveSlicesRecommendData>) {
        // The group becomes visible on every emission, including an empty list.
        binding.excitingPlaybackGroup.setVisible()
        binding.excitingPlaybackRecyclerView.adapter = object :
            BaseViewBindingQuickAdapter<LiveSlicesRecommendData, ViewHolderExcitingPlaybackBinding>(
                list
            ) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<LiveSlicesRecommendData, ViewHolderExcitingPlaybackBinding>,
                data: LiveSlicesRecommendData
            ) {
                super.bindData(holder, data)
                val convert = data.convertUrl
                // With no cover URL, a static drawable is shown instead of loading an image.
                if (convert.isNullOrEmpty()) {
                    holder.viewBinding.convertImage.setImageResource(R.drawable.bg_sh_dedede_8)
                } else {
                    GlideUtils.loadRoundedCornersImage(
                        holder.viewBinding.convertImage,
                        convert,
                        2.dp2px(holder.itemView.context).toInt()
                    )
                }
                // Only the first tag decides the label. Null tags, an empty tag list or an
                // unrecognised tag all fall through to the else branch.
                when (data.tags?.getOrNull(0)) {
                    "industry-analysis" -> {
                        holder.viewBinding.type.text = "行业分析"
                        holder.viewBinding.type.setBackgroundResource(R.drawable.bg_sh_2080ff_1_2_3_2)
                    }
                    "index-analysis" -> {
                        holder.viewBinding.type.text = "大盘分析"
                        holder.viewBinding.type.setBackgroundResource(R.drawable.bg_sh_f76c9b_1_2_3_2)
                    }
                    "theme-analysis" -> {
                        holder.viewBinding.type.text = "主题分析"
                        holder.viewBinding.type.setBackgroundResource(R.drawable.bg_sh_6d6dff_1_2_3_2)
                    }
                    else -> {
                        holder.viewBinding.type.text = "个股分析"
                        holder.viewBinding.type.setBackgroundResource(R.drawable.bg_sh_ffff9b11_1_2_3_2)
                    }
                }
                holder.viewBinding.theme.text = data.title
                holder.viewBinding.describe.text = data.subtitle
            }
        }.apply {
            // The analytics event is sent before the video checks, so it is recorded even when no
            // video ends up opening.
            setOnItemClickListener { position, data ->
                BuryService.bury(
                    "live-slice-recommended",
                    AnalysisBury(mCourseId?.toString(), null, null, data.id.toString())
                )
                val videos = data.videos ?: return@setOnItemClickListener
                val vertical = videos.vertical
                // Vertical videos take priority. Horizontal ones are used only when vertical is
                // null or empty, and if both are missing the click does nothing more.
                if (vertical.isNullOrEmpty()) {
                    val horizontal = videos.horizontal
                    if (horizontal.isNullOrEmpty()) {
                        return@setOnItemClickListener
                    }
                    VideoReviewActivity.startVideoReviewActivity(livingActivity, horizontal)
                } else {
                    VideoReviewActivity.startVideoReviewActivity(livingActivity, vertical)
                }
            }
        }
    }
}
