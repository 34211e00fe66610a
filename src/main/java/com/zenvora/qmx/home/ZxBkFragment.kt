/*
 * Shows one portfolio pick from a HoldPositionDetail passed as the "data" argument: its maximum
 * increase as a signed percentage, its entry date and its remark. Tapping the card logs an event
 * and opens the quote-chance screen for that portfolio.
 */
package com.zenvora.qmx.home

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.common.BuryService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HoldPositionDetail
import kotlinx.android.synthetic.main.fragment_zxbk.*

/**
 * Description:组合自选页
 *
 */
class ZxBkFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_zxbk


    override fun initView() {
        val info = arguments?.getSerializable("data") as HoldPositionDetail
        // The increase is stored as a fraction, and null counts as 0. For example, 0.1234 becomes
        // 12.34 and displays as "+12.34%".
        val increase_rate = (info.maxIncrease ?: 0.0) * 100
        // A plus sign is added only for gains. Negative values carry their own minus sign from the
        // number.
        tv_zxbk_percent.text = SpannableStringUtils.Builder()
            .append(if (increase_rate > 0) "+" else "")
            .setFontSize(16, true)
            .append(increase_rate.round(2).toPlainString())
            .setFontSize(20, true)
            .append("%")
            .setFontSize(11, true)
            .create()
        tv_zxbk_percent.setTextColor(ColorService.getProfitOrLossColor(increase_rate))
        tv_enter_time.text = "${info.inTime?.time2Str("MM-dd")}入选"
        tv_enter_des.text = info.remark
        cl_zx.setOnClickListener {
            BuryService.bury("main_quote_opportunity")
            ARouter.getInstance().build("/vip/quote-chance").withInt("portfolioId", info.portfolioId).navigation()
        }
    }


}
