/*
 * Shows a rotation detail table for either war zones or industries, as chosen by the routed `type`
 * extra. onInit injects that extra, then sets the title, label and query path, and gives both list
 * adapters to rotation_detail_view. It then wires the hour/day selector popup and runs the first
 * load. Choosing a popup item changes currentLine and reloads. Each load fills both adapters with
 * the same list and shows the count of entries in rotation.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LdDetailListAdapter
import com.zenvora.qmx.quote.adapter.RotationDetailListAdapter
import com.zenvora.qmx.quote.popup.HourLinePopupWindow
import kotlinx.android.synthetic.main.activity_rotation_detail.*

class RotationDetailActivity : BaseActivity() {
    // Set from the "type" extra during injection. Any value other than "war", including null,
    // selects the industry mode.
    @JvmField
    var type: String? = null

    private val ldDetailListAdapter by lazy {
        LdDetailListAdapter()
    }

    private val rotationDetailListAdapter by lazy {
        RotationDetailListAdapter()
    }

    // Column header labels, passed to setTabRankData after the order-number label.
    private val ldDetailRankList by lazy {
        arrayListOf(
            "   战区名称",
            "战区轮动",
            "股价活跃5",
            "股价活跃13",
            "股价活跃34",
            "股价活跃55",
            "最新价",
            "涨跌幅"
        )
    }

    // Line period sent as the second request argument. Only "hour" and "day" are assigned here.
    var currentLine = "hour"
    // Overwritten in onInit before the first request, so this initial value is never sent.
    var httpQuery = "sykt-industrys"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rotation_detail)
    }

    override fun onInit() {
        super.onInit()
        // Must run before the type check below. Otherwise type is still null and the war zone
        // branch is never taken.
        ARouter.getInstance().inject(this)
        title_view.setOnBackClickListener {
            finish()
        }
        if (type == "war") {
            title_view.setTitle("战区轮动详情")
            tv_ld.text = "战区轮动"
            httpQuery = "sykt-warzones"
        } else {
            title_view.setTitle("行业轮动详情")
            tv_ld.text = "行业轮动"
            httpQuery = "sykt-industrys"
        }
        rotation_detail_view.setAdapter(ldDetailListAdapter, rotationDetailListAdapter)
        rotation_detail_view.setTabRankData(
            getString(R.string.sykt_order_number),
            ldDetailRankList
        )
        // setCompoundDrawables draws nothing without explicit bounds, so both arrows get their
        // minimum size here. The up arrow shows while the popup is open and the down arrow after
        // it is dismissed.
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_up_red)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val drawableDown = ContextCompat.getDrawable(this, R.drawable.ic_down_dark)
        drawableDown?.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
        tv_hour_line.setOnClickListener {
            tv_hour_line.setCompoundDrawables(null, null, drawable, null)
            val popup = HourLinePopupWindow(this, currentLine)
            popup.showAsDropDown(it)
            popup.setOnDismissListener {
                tv_hour_line.setCompoundDrawables(null, null, drawableDown, null)
            }
            popup.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // An index other than 0 or 1 leaves currentLine unchanged but still triggers
                    // the reload below.
                    when (which) {
                        0 -> {
                            tv_hour_line.text = "小时线"
                            currentLine = "hour"
                        }
                        1 -> {
                            tv_hour_line.text = "日线"
                            currentLine = "day"
                        }
                    }
                    getRotationDetailInfo()
                }
            })
        }
        getRotationDetailInfo()
    }

    // Loads the list and shows how many entries are currently in rotation
    private fun getRotationDetailInfo() {
        // Binding to ON_DESTROY ends the subscription when the activity is destroyed, so results
        // arriving later do not touch the views.
        RetrofitManager.model.getOtherZfList(httpQuery, currentLine).bindUntilEvent(
            this,
            Lifecycle.Event.ON_DESTROY
        ).filterApiError()
            .subscribeBy {
                ldDetailListAdapter.setList(it.info)
                rotationDetailListAdapter.setList(it.info)
                var num = 0
                for (child in it.info) {
                    // Which field is checked depends on type: warZoneInRotation in war zone mode,
                    // industryInRotation otherwise.
                    if (if (type == "war") child.warZoneInRotation == "轮动" else child.industryInRotation == "轮动") {
                        num += 1
                    }
                }
                // Shows matches over total. For example, 3 matching entries out of 10 shows
                // "3/10", and an empty list shows "0/0".
                tv_num.text = "$num/${it.info.size}"
            }
    }
}
