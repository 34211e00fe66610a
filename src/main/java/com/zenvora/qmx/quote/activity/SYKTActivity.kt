/*
 * Sets up a signal-tracking screen for the "SYKT" feature on top of BaseZLCMActivity. It restyles
 * the locked-feature panel and the title, hides the top view and the divider, and requests detail
 * data for buy signals. This class never calls setContentView, yet it looks up views right after
 * super.onCreate, so the layout must already be set by the base class's onCreate.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.widget.TitleView
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.AreaButtonView
import com.zenvora.qmx.quote.widget.ZLCMTopView

class SYKTActivity : BaseZLCMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        curPage = 1
        val cl_no_power = findViewById<ConstraintLayout>(R.id.cl_no_power)
        cl_no_power.setBackgroundResource(R.drawable.bg_sykt)
        val tv_no_power_tips = findViewById<TextView>(R.id.tv_no_power_tips)
        // The tip is built from two spans: the first sentence in gray, and the second in bold
        // black.
        tv_no_power_tips.text = SpannableStringUtils.Builder().append("试用期内，您可使用三阳开泰诊断您的个股。")
            .setForegroundColor(gray)
            .append("开通启明星掘金版VIP服务，即可解锁三阳开泰全部功能。")
            .setForegroundColor(black)
            .setTypeface(Typeface.DEFAULT_BOLD)
            .create()
        val titleView = findViewById<TitleView>(R.id.title_view)
        titleView.setTitle("三阳开泰")
        findViewById<TextView>(R.id.tv_zlzz).text = "信号追踪"
        // The same "SYKT" key is used for both the remaining-day setup and the recorded course id
        // lookup.
        initResidueDay("SYKT")
        courseId = ToolsPermissionHelper.getRecordCourseId("SYKT")

        val zlcm_top_view = findViewById<ZLCMTopView>(R.id.zlcm_top_view)
        zlcm_top_view.gone()
        val view_split = findViewById<View>(R.id.view_split)
        view_split.gone()

        val view_area_btn = findViewById<AreaButtonView>(R.id.view_area_btn)
        view_area_btn.setBtnTitle()

        getZLZZDetailInfo(syktTradeSign = "buy")
    }
}
