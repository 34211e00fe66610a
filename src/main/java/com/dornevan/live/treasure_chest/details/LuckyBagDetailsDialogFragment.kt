/*
 * Shows one lottery's details in a dialog and walks the user through joining it. The lottery id
 * from the arguments goes to a fragment-scoped view model. Its loaded data reaches showData, which
 * draws either a drawn result view or a not-yet-drawn view with a countdown, task rows and a
 * single state button. Task buttons call the activity-scoped view models to follow a course or
 * post a comment. Their success signals trigger a fresh load, so the screen is rebuilt from new
 * data rather than patched. Host code reacts through the three public callback properties.
 */
package com.dornevan.live.treasure_chest.details

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.dornevan.live.LivingViewModel
import com.dornevan.live.LotteryCountDownTimeHelper
import com.dornevan.live.R
import com.dornevan.live.living.LiveLivingViewModel
import com.dornevan.live.living.LivingSpeakType
import com.dornevan.live.treasure_chest.LuckyBagData
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.base.BaseBindingDialogFragment
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.dornevan.live.databinding.DialogFragmentLuckyBagDetailBinding

class LuckyBagDetailsDialogFragment : BaseBindingDialogFragment<DialogFragmentLuckyBagDetailBinding>() {

    /**
     * Scoped to this fragment, so each dialog instance keeps its own loading state and results.
     */
    private val mLuckyBagDetailsViewModel by lazy {
        ViewModelProvider(this).get(LuckyBagDetailsViewModel::class.java)
    }

    /**
     * These two are scoped to the activity, so follow and speak results posted from elsewhere in
     * the same activity also reach the observers here.
     */
    private val mLivingViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LivingViewModel::class.java)
    }

    private val mLiveLivingViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveLivingViewModel::class.java)
    }

    /**
     * Only one helper is kept: showCountDown destroys the previous one before creating another,
     * and onDismiss destroys the last.
     */
    private var mCountDownTimer: LotteryCountDownTimeHelper? = null

    /**
     * Latest data shown, kept so a successful join can raise the participant count on screen
     * without a reload.
     */
    private var mLastCoursesLotteriesData: CoursesLotteriesData? = null

    /**
     * Called with every loaded lottery just before it is displayed.
     */
    var onCoursesLotteriesListener: ((CoursesLotteriesData) -> Unit)? = null

    /**
     * Receives this dialog and the lotteryRecordId when a winner whose prize is unused taps the
     * button.
     */
    var onSubmitStocksClickListener: ((DialogFragment, Long) -> Unit)? = null

    var onViewTheWinningListClickListener: ((DialogFragment) -> Unit)? = null

    /**
     * Task id of the last comment requirement the user started; a successful speak reports task
     * completion only when this is set.
     */
    private var mSpeakTaskId: String? = null

    /**
     * Set when the user taps a task button, so that a later reload showing all tasks done clicks
     * the join button automatically.
     */
    private var mUserTriggerTask: Boolean = false

    /**
     * Set by showButtonParticipated and checked by the countdown callback, so a finished countdown
     * does not replace the participated state.
     */
    private var mParticipated: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLuckyBagDetailsViewModel.coursesLotteriesData.observe(viewLifecycleOwner) {
            //持有回调
            onCoursesLotteriesListener?.invoke(it)
            showData(coursesLotteriesData = it)
        }
        // On success the count is raised by one locally instead of reloading: participantCount 5
        // with winnerQuota 3 makes the tip show 3 and 6.
        mLuckyBagDetailsViewModel.postLotteriesRecords.observe(viewLifecycleOwner) { (successful, msg) ->
            if (successful) {
                mLastCoursesLotteriesData?.let {
                    val participantCount = it.participantCount + 1L
                    binding.ivLuckyBagTips3.text =
                        getString(R.string.lucky_bag_tips_3, it.winnerQuota.toString(), participantCount.toString())
                }
                showButtonParticipated()
            } else {
                showShortToast(msg)
            }
        }
        // A successful follow completes the subscribe-course task, so reload to show it completed
        // and let the join flow continue.
        mLivingViewModel.subscriptionLiveData.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                loadCoursesLotteriesData()
            }
        }
        // A successful comment is reported as task completion through postTaskCompleted, whose
        // success reloads the lottery in turn.
        mLiveLivingViewModel.livingSpeakLiveData.observe(viewLifecycleOwner) {
            if (it.successful) {
                mSpeakTaskId?.let { taskId ->
                    postTaskCompleted(taskId)
                }
            }
        }
        binding.ivDialogLuckyBagClose.setOnClickListener {
            dismiss()
        }
        // Initial load; the result comes back through the coursesLotteriesData observer above.
        loadCoursesLotteriesData()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the countdown helper when the dialog closes.
        mCountDownTimer?.onDestroy()
    }

    /**
     * Without arguments there is no lottery id, so the button goes straight to the ended state;
     * with arguments but no key, getLong yields 0.
     */
    private fun loadCoursesLotteriesData() {
        arguments?.let {
            val lotteryId = it.getLong(ARGUMENT_KEY_LOTTERY_ID)
            mLuckyBagDetailsViewModel.loadCoursesLotteriesData(lotteryId)
        } ?: run {
            showButtonEndedProgressState()
        }
    }

    private fun showData(coursesLotteriesData: CoursesLotteriesData) {
        mLastCoursesLotteriesData = coursesLotteriesData
        // Any progress other than "drawn", including "ended", goes to showNoDrawn, which handles
        // ended lotteries itself.
        if ("drawn" == coursesLotteriesData.progress) {
            showDrawn(coursesLotteriesData)
        } else {
            showNoDrawn(coursesLotteriesData)
        }
    }

    /**
     * Hides tasks, tips and countdown and shows the result group; lotteryResult "win", "lose" or
     * anything else picks texts, colors and the button action, and only a win with useStatus
     * "unuse" lets the button submit the record.
     */
    private fun showDrawn(coursesLotteriesData: CoursesLotteriesData) {
        binding.tvLuckyBagTitle.text = coursesLotteriesData.title
        binding.ivLuckyBagTips3.setGone()
        binding.groupTasks.setGone()
        binding.countDownTime.setGone()
        binding.countDownTimeSuffix.setGone()
        binding.luckyBagResultGroup.setVisible()
        if ("win" == coursesLotteriesData.lotteryResult) {
            binding.luckyBagResultBg.setBackgroundResource(R.drawable.bg_lucky_bag_result_red)
            binding.resultState.setText(R.string.lottery_result_win)
            binding.resultState.setTextColor(getColor(R.color._FFE6353A))
            binding.resultStateTips.setText(R.string.lottery_result_win_tips)
            binding.resultStateTips.setTextColor(getColor(R.color._FF522B23))
            if ("unuse" == coursesLotteriesData.useStatus) {
                binding.tvButtonState.isEnabled = true
                binding.tvButtonState.setBackgroundResource(R.drawable.bg_sh_e6353a_4)
                binding.tvButtonState.setText(R.string.lottery_result_win_button)
                binding.tvButtonState.setOnClickListener {
                    onSubmitStocksClickListener?.invoke(this, coursesLotteriesData.lotteryRecordId)
                }
            } else {
                binding.tvButtonState.isEnabled = false
                binding.tvButtonState.setBackgroundResource(R.drawable.bg_sh_ffebd3_4)
                binding.tvButtonState.setTextColor(getColor(R.color._FFE6353A))
                binding.tvButtonState.setText(R.string.my_lotteries_use_status_used)
                // Replaces any listener left from an earlier render, since the same button view is
                // reused across reloads.
                binding.tvButtonState.setOnClickListener {}
            }
        } else if ("lose" == coursesLotteriesData.lotteryResult) {
            binding.luckyBagResultBg.setBackgroundResource(R.drawable.bg_lucky_bag_result_gary)
            binding.resultState.setText(R.string.lottery_result_lose)
            binding.resultState.setTextColor(getColor(R.color._FF707070))
            binding.resultStateTips.setText(R.string.lottery_result_lose_tips)
            binding.resultStateTips.setTextColor(getColor(R.color._FF707070))
            binding.tvButtonState.setText(R.string.i_known)
            binding.tvButtonState.setOnClickListener { dismiss() }
        } else {
            binding.luckyBagResultBg.setBackgroundResource(R.drawable.bg_lucky_bag_result_gary)
            binding.resultState.setText(R.string.lottery_result_none)
            binding.resultState.setTextColor(getColor(R.color._FF707070))
            binding.resultStateTips.setText(R.string.lottery_result_none_tips)
            binding.resultStateTips.setTextColor(getColor(R.color._FF707070))
            binding.tvButtonState.setText(R.string.i_known)
            binding.tvButtonState.setOnClickListener { dismiss() }
        }
        // In every drawn branch the bottom tip opens the winning list through the host callback.
        binding.tvLuckyContentTips.setText(R.string.view_the_winning_list)
        binding.tvLuckyContentTips.setOnClickListener {
            onViewTheWinningListClickListener?.invoke(this)
        }
    }

    private fun showNoDrawn(coursesLotteriesData: CoursesLotteriesData) {
        // remainingTime is lotteryTime minus now, in currentTimeMillis units: a lotteryTime 60000
        // ahead gives 60000, while a time already passed gives a negative value that showNoTaskUi
        // treats as ended.
        val luckBagData = LuckyBagData((coursesLotteriesData.lotteryTime - System.currentTimeMillis()), coursesLotteriesData)
        binding.tvLuckyBagTitle.text = coursesLotteriesData.title
        binding.ivLuckyBagTips3.text =
            getString(R.string.lucky_bag_tips_3, coursesLotteriesData.winnerQuota.toString(), coursesLotteriesData.participantCount.toString())
        showCountDown(luckBagData.remainingTime)
        // Only supported requirement types count, so a list holding only unsupported ones is shown
        // as having no tasks.
        val requirements = coursesLotteriesData.requirements?.filter { it.isSupportType }
        if (requirements.isNullOrEmpty()) {
            showNoTaskUi(luckBagData)
        } else {
            showHasTasksUi(coursesLotteriesData, requirements)
        }
    }

    /**
     * The old helper is destroyed first so reloads never leave two countdowns writing into the
     * same view; the lambda handed to the helper switches the button to ended unless the user
     * already joined.
     */
    private fun showCountDown(countDownTime: Long) {
        mCountDownTimer?.onDestroy()
        mCountDownTimer = null
        mCountDownTimer = LotteryCountDownTimeHelper(binding.countDownTime, countDownTime, {
            if (!mParticipated) {
                showButtonEndedProgressState()
            }
        }).start()
    }

    /**
     * requirements is non-empty here because showNoDrawn routes empty lists elsewhere; at most the
     * first two are shown, and a single requirement hides the second row.
     */
    private fun showHasTasksUi(
        coursesLotteriesData: CoursesLotteriesData,
        requirements: List<CoursesLotteriesData.Requirement>
    ) {
        binding.groupTasks.setVisible()
        val requirement1 = requirements[0]
        showRequirement(requirement1, binding.tvTask1Name, binding.tvTask1State)
        if (requirements.size > 1) {
            val requirement2 = requirements[1]
            showRequirement(requirement2, binding.tvTask2Name, binding.tvTask2State)
        } else {
            binding.tvTask2Name.setGone()
            binding.tvTask2State.setGone()
        }
        // Order matters: participation beats ended progress, which beats task state, so a user who
        // joined keeps the participated label after the lottery ends.
        if ("participated" == coursesLotteriesData.participantStatus) { // 如已参与
            showButtonParticipated()
        } else if ("ended" == coursesLotteriesData.progress) { // 是如已结束，提示无法参与
            showButtonEndedProgressState()
        } else if (requirements.size <= 1) { // 如只有一个任务
            // Auto-join after a user-started task: tap subscribe, follow succeeds, reload,
            // requirement completed, then performClick posts the join record.
            if (requirement1.completed) { //如一个任务已完成则提示立即参与
                showButtonJoinNow(coursesLotteriesData)
                if (mUserTriggerTask) {
                    binding.tvButtonState.performClick()
                }
            } else {
                showButtonByRequirement(requirement1)
            }
        } else { // 如有多个任务
            // Tasks are done in order: first incomplete shows the first task's button; first done
            // and second not shows the second's; both done shows join.
            if (!requirement1.completed) {
                showButtonByRequirement(requirement1)
            }
            if (requirement1.completed) {
                val requirement2 = requirements[1]
                if (requirement2.completed) {
                    showButtonJoinNow(coursesLotteriesData)
                    if (mUserTriggerTask) {
                        binding.tvButtonState.performClick()
                    }
                } else {//第一个任务已完成则提示第二个任务
                    showButtonByRequirement(requirement2)
                }
            }
        }
    }

    private fun showNoTaskUi(luckyBagData: LuckyBagData) {
        val coursesLotteriesData = luckyBagData.coursesLotteriesData
        binding.groupTasks.setInvisible()
        if ("participated" == coursesLotteriesData.participantStatus) { // 如已参与
            showButtonParticipated()
        } else if ("ended" == coursesLotteriesData.progress) { // 是如已结束，提示无法参与
            showButtonEndedProgressState()
        } else {
            // With no tasks, joining is offered only while time remains; zero or less counts as
            // ended even when progress is not "ended".
            if (luckyBagData.remainingTime > 0) {
                //无限制条件时如未开奖则提示立即参与
                showButtonJoinNow(coursesLotteriesData)
            } else {
                showButtonEndedProgressState()
            }
        }
    }


    /**
     * mParticipated is never cleared in this class, so the countdown callback cannot overwrite
     * this label later.
     */
    private fun showButtonParticipated() {
        mParticipated = true
        binding.tvButtonState.apply {
            isEnabled = false
            setBackgroundResource(R.drawable.bg_sh_ffebd3_4)
            setTextColor(getColor(R.color._FFE6353A))
            setText(R.string.successfully_participated)
        }
        binding.tvLuckyContentTips.setText(R.string.dialog_lucky_content_tips)
    }

    private fun showButtonEndedProgressState() {
        binding.tvButtonState.apply {
            isEnabled = false
            setBackgroundResource(R.drawable.bg_sh_ffebd3_4)
            setTextColor(getColor(R.color._FFE6353A))
            setText(R.string.this_lucky_bag_has_ended)
        }
        binding.tvLuckyContentTips.setText(R.string.dialog_lucky_content_ended_tips)
    }

    /**
     * The listener captures this data's id; each reload calls this again and replaces the
     * listener.
     */
    private fun showButtonJoinNow(coursesLotteriesData: CoursesLotteriesData) {
        binding.tvButtonState.apply {
            isEnabled = true
            setBackgroundResource(R.drawable.bg_sh_e6353a_4)
            setTextColor(getColor(R.color._FFFFFFFF))
            setText(R.string.join_now)
            setOnClickListener {
                mLuckyBagDetailsViewModel.postLotteriesRecords(coursesLotteriesData.id)
            }
        }
    }

    /**
     * 根据任务显示button
     */
    private fun showButtonByRequirement(requirement: CoursesLotteriesData.Requirement) {
        // Only "subscribe-course" and "comment" set up the button; any other type leaves the
        // button as an earlier render left it.
        if ("subscribe-course" == requirement.type) {
            binding.tvButtonState.apply {
                isEnabled = true
                setBackgroundResource(R.drawable.bg_sh_e6353a_4)
                setTextColor(getColor(R.color._FFFFFFFF))
                setText(R.string.subscribe_to_live_streaming_rooms)
                setOnClickListener {
                    mUserTriggerTask = true
                    // With no course id, the tap only sets mUserTriggerTask and sends nothing.
                    val courseId = requirement.data.courseId
                    courseId?.let { courseId ->
                        mLivingViewModel.followCourse(courseId.toString())
                    }
                }
            }
        } else if ("comment" == requirement.type) {
            binding.tvButtonState.apply {
                isEnabled = true
                setBackgroundResource(R.drawable.bg_sh_e6353a_4)
                setTextColor(getColor(R.color._FFFFFFFF))
                setText(R.string.one_click_comment)
                setOnClickListener {
                    mUserTriggerTask = true
                    // Null only when arguments are absent, and 0 if the key is missing; null or -1
                    // shows a toast instead of speaking.
                    val roomId = arguments?.getInt(ARGUMENT_KEY_ROOM_ID)
                    if (roomId != null && roomId != -1) {
                        val speakMessage = requirement.data.content
                        speakMessage?.let {
                            // Stored before speaking so the livingSpeakLiveData observer can
                            // report this task once the speak succeeds.
                            mSpeakTaskId = requirement.task
                            mLiveLivingViewModel.speak(LivingSpeakType.Speck, roomId, speakMessage)
                        }
                    } else {
                        showShortToast("当前未开播，开播后可发表评论")
                    }
                }
            }
        }
    }

    /**
     * 显示任务内容
     */
    private fun showRequirement(requirement: CoursesLotteriesData.Requirement, taskNameView: TextView, taskState: TextView) {
        // Unknown types hide both views of the row and return before the completed styling.
        if ("subscribe-course" == requirement.type) {
            taskNameView.setText(R.string.subscribe_to_live_streaming_rooms)
        } else if ("comment" == requirement.type) {
            val speakMessage = requirement.data.content
            // A null content fills the template with an empty string.
            taskNameView.text = getString(R.string.requirement_type_comment, speakMessage ?: "")
        } else {
            taskNameView.setGone()
            taskState.setGone()
            return
        }
        if (requirement.completed) {
            taskNameView.setTextColor(getColor(R.color._FFA88F86))
            taskState.setTextColor(getColor(R.color._FFA88F86))
            taskState.setText(R.string.requirement_completed)
        } else {
            taskNameView.setTextColor(getColor(R.color._FF522B23))
            taskState.setTextColor(getColor(R.color._FFE6353A))
            taskState.setText(R.string.requirement_not_achieved)
        }
    }

    /**
     * A success reloads the lottery, which marks the task row completed and, if the user started
     * the task, may auto-join.
     */
    private fun postTaskCompleted(task: String) {
        LiveWebservice.postTaskCompleted(task)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                loadCoursesLotteriesData()
            }
    }

    companion object {

        private const val ARGUMENT_KEY_ROOM_ID = "roomId"
        private const val ARGUMENT_KEY_LOTTERY_ID = "lotteryId"

        /**
         * Stores both ids in the arguments, where loadCoursesLotteriesData and the comment button
         * read them.
         */
        fun newInstance(lotteryId: Long, roomId: Int): LuckyBagDetailsDialogFragment {
            val args = Bundle()
            args.putLong(ARGUMENT_KEY_LOTTERY_ID, lotteryId)
            args.putInt(ARGUMENT_KEY_ROOM_ID, roomId)
            val fragment = LuckyBagDetailsDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
