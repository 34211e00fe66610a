/*
 * Builds a small info popup listing which rotation signals a LDZFSignal carries, with one
 * icon-and-text row per set flag. onCreateView sets the rounded background, layout, fixed width
 * and elevation, and wires the close button. showView must run after that, since it looks up
 * root_view in the inflated content and rebuilds its rows each time. Closing is left to the
 * listener given to setCloseClickListener.
 */
package com.zenvora.chart.ldzf

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.NewBasePopupWindow
import com.zenvora.chart.R
import com.zenvora.http.bean.LDZFSignal

/**
 * <pre>
 * 轮动信号信息弹窗
 * </pre>
 */
class LDZFSignalInfoPopupWindow(context: Context) : NewBasePopupWindow(context) {

    override fun onCreateView(context: Context) {
        super.onCreateView(context)
        setBackgroundDrawable(getDrawable(R.drawable.shape_white_oval_4))
        setContentView(R.layout.pop_ldzf_signal_info)

        width = ConvertUtils.dp2px(152f)
        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = ConvertUtils.dp2px(10f).toFloat()
        }

        // The listener is read at click time, so setting it after creation still takes effect; the
        // popup does not dismiss itself here.
        findViewById<View>(R.id.ldzf_signal_info_close)?.setOnClickListener {
            mCloseClickListener?.invoke(this)
        }
    }

    private var mCloseClickListener: ((PopupWindow) -> Unit)? = null

    fun setCloseClickListener(closeClickListener: (PopupWindow) -> Unit) {
        mCloseClickListener = closeClickListener
    }

    /**
     * Returns true only when at least one flag equals 1. Any other value adds no row, and false
     * also comes back when root_view is missing.
     */
    fun showView(ldzfSignal: LDZFSignal, isStock: Boolean): Boolean {

        var hasInfo = false

        findViewById<LinearLayout>(R.id.root_view)?.let { rootView ->
            rootView.removeAllViews()

            // Rows appear in this fixed order, and clearing the root first keeps repeated calls
            // from stacking rows.
            if (ldzfSignal.chanceIn == 1) {
                hasInfo = true
                addInfoView(rootView, "进机会区", R.drawable.ic_lun_in)
            }

            if (ldzfSignal.chanceOut == 1) {
                hasInfo = true
                addInfoView(rootView, "出机会区", R.drawable.ic_lun_out)
            }

            if (ldzfSignal.byRotationIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股所属板域开始轮动", R.drawable.ic_yu_gray)
            }

            if (ldzfSignal.bkRotationIn == 1) {
                hasInfo = true
                // The same flag reads as industry rotation for a stock and as sector-against-index
                // rotation otherwise, each with its own icon.
                if (isStock) {
                    addInfoView(rootView, "个股所属行业开始轮动", R.drawable.ic_hang_yellow)
                } else {
                    addInfoView(rootView, "板块对元指数开始轮动", R.drawable.ic_yuan_red)
                }
            }

            if (ldzfSignal.stockMetaRotationIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股对元指数开始轮动", R.drawable.ic_yuan_red)
            }

            if (ldzfSignal.stockByRotationIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股对板域开始轮动", R.drawable.ic_yu_red)
            }

            if (ldzfSignal.stockBkRotationIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股对行业开始轮动", R.drawable.ic_hang_red)
            }

            if (ldzfSignal.stockMetaRotationChanceIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股对元指数轮动中开仓", R.drawable.ic_yuan_purple)
            }

            if (ldzfSignal.stockByRotationChanceIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股对板域轮动中开仓", R.drawable.ic_yu_purple)
            }

            if (ldzfSignal.stockBkRotationChanceIn == 1) {
                hasInfo = true
                addInfoView(rootView, "个股对行业轮动中开仓", R.drawable.ic_hang_purple)
            }
        }

        return hasInfo
    }

    /**
     * Passing rootView with attachToRoot false gives the item layout params from the parent before
     * it is added. The item layout's root must be a TextView or the cast fails.
     */
    private fun addInfoView(rootView: ViewGroup, typeDes: String, iconId: Int) {
        (inflate(R.layout.pop_ldzf_signal_info_item, rootView, false) as TextView).let { textView ->
            textView.text = typeDes
            textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
            rootView.addView(textView)
        }
    }
}
