/*
 * Shows one lucky-bag item in the treasure-chest list and keeps its button and countdown in step
 * with the lottery state. A full bind fills the title, subtitle and quota line, then applies the
 * state. A partial bind whose payload is the string "CountDownTimer" or "progress" redraws only
 * the timer or only the state, so a ticking countdown does not rebind the whole row. showProgress
 * picks the button label, whether it is enabled, its click handler, and the suffix text and colour
 * from the progress string. It hands countdown drawing to showCountDownTime, which acts only while
 * the lottery is "started".
 */
package com.dornevan.live.treasure_chest

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dornevan.live.R
import com.dornevan.live.databinding.ViewHolderLuckyBagBinding
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

class LuckyBagViewHolder(
    parent: ViewGroup,
    private val onLuckyBagClickListener: (LuckyBagData) -> Unit
) : BaseViewBindingViewHolder<LiveTreasureChestData, ViewHolderLuckyBagBinding>(
    ViewHolderLuckyBagBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {

    override fun bindData(data: LiveTreasureChestData) {
        super.bindData(data)

        // Items whose payload is not LuckyBagData return early, so a recycled row keeps whatever
        // an earlier bind put in its views.
        val data = data.payload as? LuckyBagData ?: return
        val coursesLotteriesData = data.coursesLotteriesData
        viewBinding.ivLuckyBagTips1.text = coursesLotteriesData.title

        viewBinding.ivLuckyBagTips2.text = coursesLotteriesData.subtitle

        // showProgress sets this text again, and replaces it with the start-only version when the
        // lottery has not begun.
        viewBinding.ivLuckyBagTips3.text = getString(
            R.string.lucky_bag_tips_3,
            coursesLotteriesData.winnerQuota,
            coursesLotteriesData.participantCount
        )

        showProgress(data)
    }

    /**
     * Payload strings are matched exactly; any other payload falls through to the base class.
     */
    override fun bindData(data: LiveTreasureChestData, payload: Any) {
        // The type check runs before the payload switch, so for non-lucky-bag items even unknown
        // payloads never reach super.
        val luckyBagData = data.payload as? LuckyBagData ?: return
        when (payload) {
            "CountDownTimer" -> {
                showCountDownTime(luckyBagData)
            }
            "progress" -> {
                showProgress(luckyBagData)
            }
            else -> {
                super.bindData(data, payload)
            }
        }
    }


    /**
     * 按抽奖状态更新按钮与倒计时提示
     */
    private fun showProgress(data: LuckyBagData) {
        val coursesLotteriesData = data.coursesLotteriesData
        viewBinding.ivLuckyBagTips3.text = getString(
            R.string.lucky_bag_tips_3,
            coursesLotteriesData.winnerQuota,
            coursesLotteriesData.participantCount
        )
        // Only "started", "drawn" and "ended" are named; any other value, including an unexpected
        // one, is shown as not yet started.
        when (coursesLotteriesData.progress) {
            "started" -> {
                viewBinding.tvToParticipate.isEnabled = true
                viewBinding.tvToParticipate.setText(R.string.to_participate)
                // The listener is set again on every bind so that a recycled row reports its
                // current item, not the previous one.
                viewBinding.tvToParticipate.setOnClickListener { onLuckyBagClickListener(data) }
                showCountDownTime(data)
                viewBinding.countDownTimeSuffix.setTextColor(getColor(com.dornevan.live.R.color._FFA88F86))
                viewBinding.countDownTimeSuffix.setText(R.string.count_down_time_suffix)
            }
            "drawn" -> {
                viewBinding.tvToParticipate.isEnabled = true
                viewBinding.tvToParticipate.setText(R.string.check)
                viewBinding.tvToParticipate.setOnClickListener { onLuckyBagClickListener(data) }
                viewBinding.countDownTime.setGone()
                viewBinding.countDownTimeSuffix.setTextColor(getColor(R.color._FFA88F86))
                viewBinding.countDownTimeSuffix.setText(R.string.count_down_time_awarded)
            }
            "ended" -> {
                viewBinding.tvToParticipate.isEnabled = false
                viewBinding.tvToParticipate.setText(R.string.to_participate)
                // An empty listener replaces the one a previous item may have set, in addition to
                // disabling the button.
                viewBinding.tvToParticipate.setOnClickListener {  }
                viewBinding.countDownTime.setGone()
                viewBinding.countDownTimeSuffix.setTextColor(getColor(R.color._FFA88F86))
                viewBinding.countDownTimeSuffix.setText(R.string.count_down_time_to_be_awarded)
            }
            else -> {
                // 未开始
                viewBinding.ivLuckyBagTips3.text =
                    getString(R.string.lucky_bag_tips_3_start, coursesLotteriesData.winnerQuota)
                // In this state the quota line shows only the winner quota, with no participant
                // count.
                viewBinding.tvToParticipate.isEnabled = false
                viewBinding.tvToParticipate.setText(R.string.to_participate)
                viewBinding.tvToParticipate.setOnClickListener {  }
                viewBinding.countDownTime.setGone()
                viewBinding.countDownTimeSuffix.setTextColor(getColor(R.color._FFFF9B11))
                viewBinding.countDownTimeSuffix.setText(R.string.count_down_to_begin)
            }
        }
    }

    private fun showCountDownTime(data: LuckyBagData) {
        // 进行中
        if (data.coursesLotteriesData.progress == "started") {
            // The other states hide this view with setGone, so it must be made visible again here.
            viewBinding.countDownTime.setVisible()

            // The same remaining value is passed to both formatters, which produce the minute and
            // second parts of one countdown string.
            val unit = data.remainingTime

            val minute = FormatUtil.formatMinutes(unit)
            val second = FormatUtil.formatSeconds(unit)

            viewBinding.countDownTime.text =
                getString(R.string.lucky_bag_count_down, minute, second)


        }
    }
}
