/*
 * Works as a two-state toggle between a chance button and a danger button that drives the hosting
 * BaseZLCMActivity. Each click reads and writes the activity's curType ("buy" or "sell"), resets
 * its paging and asks it to reload. The view must be created with that activity as its context,
 * because init, setBtnTitle and setNum all cast context to BaseZLCMActivity. The activity's
 * curPage decides which pair of titles and which ZLZZInfo totals are shown, so setBtnTitle and
 * setNum must be called again after curPage changes.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.http.bean.ZLZZInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.BaseZLCMActivity

/**
 * desc: 主力和风险按钮
 */
class AreaButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        val activityAreaButtonView = context as BaseZLCMActivity

        View.inflate(context, R.layout.view_area_button, this)

        findViewById<LinearLayout>(R.id.ll_chance).setOnClickListener {
            // Acts only when switching away from "sell", so tapping the button that is already
            // selected does not reload. If curType is neither value, this button and the danger
            // button both do nothing.
            if (activityAreaButtonView.curType == "sell") {
                activityAreaButtonView.curType = "buy"
                findViewById<LinearLayout>(R.id.ll_chance).setBackgroundResource(R.drawable.bg_button_pink)
                findViewById<LinearLayout>(R.id.ll_danger).setBackgroundResource(R.drawable.bg_button_gray)
                // Paging is reset before the request so that the new type loads from its first
                // page.
                activityAreaButtonView.resetLoadMore()
                // With curPage 0 the type is passed as the first positional argument; on any other
                // page it is passed as syktTradeSign.
                if (activityAreaButtonView.curPage == 0) {
                    activityAreaButtonView.getZLZZDetailInfo(activityAreaButtonView.curType)
                } else {
                    activityAreaButtonView.getZLZZDetailInfo(syktTradeSign = activityAreaButtonView.curType)
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_danger).setOnClickListener {
            // Mirrors the chance handler: only a switch from "buy" to "sell" repaints the buttons
            // and reloads.
            if (activityAreaButtonView.curType == "buy") {
                activityAreaButtonView.curType = "sell"
                findViewById<LinearLayout>(R.id.ll_chance).setBackgroundResource(R.drawable.bg_button_gray)
                findViewById<LinearLayout>(R.id.ll_danger).setBackgroundResource(R.drawable.bg_button_green)
                activityAreaButtonView.resetLoadMore()
                if (activityAreaButtonView.curPage == 0) {
                    activityAreaButtonView.getZLZZDetailInfo(activityAreaButtonView.curType)
                } else {
                    activityAreaButtonView.getZLZZDetailInfo(syktTradeSign = activityAreaButtonView.curType)
                }
            }
        }
    }

    fun setBtnTitle() {
        if ((context as BaseZLCMActivity).curPage == 0) {
            findViewById<TextView>(R.id.tv_btn_title1).text = "今日进入机会区"
            findViewById<TextView>(R.id.tv_btn_title2).text = "今日进入风险区"
        } else {
            findViewById<TextView>(R.id.tv_btn_title1).text = "今日进场信号"
            findViewById<TextView>(R.id.tv_btn_title2).text = "今日出场信号"
        }
    }

    /**
     * curPage 0 shows chanceTotal and riskTotal; any other page shows buySignTotal and
     * sellSignTotal.
     */
    fun setNum(info: ZLZZInfo) {
        if ((context as BaseZLCMActivity).curPage == 0) {
            findViewById<TextView>(R.id.tv_chance_num).text = info.chanceTotal.toString()
            findViewById<TextView>(R.id.tv_danger_num).text = info.riskTotal.toString()
        } else {
            findViewById<TextView>(R.id.tv_chance_num).text = info.buySignTotal.toString()
            findViewById<TextView>(R.id.tv_danger_num).text = info.sellSignTotal.toString()
        }
    }
}
