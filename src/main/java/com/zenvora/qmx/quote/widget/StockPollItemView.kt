/*
 * Shows a tool card with up to three scored stock recommendations. During init the view's tag,
 * read from layout attributes, picks one of two tool keys. refreshUi then fills the card from that
 * key's ToolsPermissionHelper entry and records hasPermission. setData runs after construction and
 * hands that flag to each StockPollRecommandView it adds to fl_content.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.ShortCutData
import com.zenvora.http.bean.StockPollData
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_stock_poll_view.view.*

class StockPollItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    // Starts false and is set only by refreshUi during init; setData reads it for every
    // recommendation it builds.
    private var hasPermission: Boolean = false

    init {
        inflate(context, R.layout.item_stock_poll_view, this)
        // Any other tag leaves the layout defaults, skips refreshUi and keeps hasPermission false;
        // this includes a null tag on a view created in code.
        when (tag) {
            "JBMXG" -> {
                tv_index_name.text = resources.getString(R.string.jbmxg)
                iv_logo.setImageResource(R.drawable.ic_jbmxg)
                // Runs after the local title and logo are set, so a non-null tool entry overrides
                // them with its own icon URL and name.
                refreshUi(ToolsPermissionHelper.getTool("JBMXG"))
                tv_des.text = context.getString(R.string.jbmxg_des)
                tv_detail.setOnClickListener {
                    ARouter.getInstance().build("/stock/jbmxg").navigation()
                }
            }
            "JSMXG" -> {
                tv_index_name.text = resources.getString(R.string.jsmxg)
                iv_logo.setImageResource(R.drawable.ic_jsmxg)
                refreshUi(ToolsPermissionHelper.getTool("JSMXG"))
                tv_des.text = context.getString(R.string.jsmxg_des)
                tv_detail.setOnClickListener {
                    ARouter.getInstance().build("/stock/jsmxg").navigation()
                }
            }
        }

        btn_upgrade.setOnClickListener {
            ARouter.getInstance().build("/me/product").navigation()
        }
    }

    private fun refreshUi(tools: ShortCutData?) {
        // A null entry means no permission; a present entry defers to its own hasPermission()
        // result.
        hasPermission = tools != null
        tools?.let {
            iv_logo.setImageUrl(it.iconUrl)
            tv_index_name.text = it.toolName
            hasPermission = it.hasPermission()
            // The upgrade button and the detail link follow the same hasPermission() result, one
            // through goneElseShow and the other through showElseGone.
            btn_upgrade.goneElseShow { it.hasPermission() }
            tv_detail.showElseGone { it.hasPermission() }
        }
    }

    fun setData(data: ArrayList<StockPollData>, type: String) {
        data.forEachIndexed { index, pollData ->
            val poll = StockPollRecommandView(context)
            poll.setData(pollData, hasPermission)
            poll.setOnClickListener {
                // Routing uses the type argument, not the view's tag; any other type makes the
                // click do nothing.
                when (type) {
                    "JBMXG" -> {
                        ARouter.getInstance().build("/stock/jbmxg").navigation()
                    }
                    "JSMXG" -> {
                        ARouter.getInstance().build("/stock/jsmxg").navigation()
                    }
                }
            }
            val layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Positions 0, 1 and 2 sit at start, centre and end of the one FrameLayout; a fourth
            // item onward keeps the default gravity.
            when (index) {
                0 -> layoutParams.gravity = Gravity.START
                1 -> layoutParams.gravity = Gravity.CENTER
                2 -> layoutParams.gravity = Gravity.END
            }
            fl_content.addView(poll, layoutParams)
        }

    }
}
