/*
 * Builds the header of a stock-screening screen. It inflates its layout, binds itself to the
 * hosting XGBaseActivity, and wires click handlers for a study-center link, a stock-filter
 * dropdown and an industry dropdown. Each dropdown switches its label's arrow and color to the
 * active state on open and restores them on dismiss. Their item callbacks read and write fields on
 * the host activity. The host fills in content through setTitleAndIcon, setIndustryData and
 * setTimeInfo.
 */
package com.zenvora.qmx.quote.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.Industry
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JBMXGActivity
import com.zenvora.qmx.quote.activity.JSMXGActivity
import com.zenvora.qmx.quote.activity.XGBaseActivity
import com.zenvora.qmx.quote.popup.AllIndustryPopupWindow
import com.zenvora.qmx.quote.popup.GGGLPopupWindow

class SelectStockHeadView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(mContext, attrs, defStyle) {

    /**
     * Created once during init and reused on every click, so data passed to setIndustryData and
     * the popup's own state persist between openings.
     */
    private var allIndustryPopupWindow: AllIndustryPopupWindow? = null
    /**
     * Host activity whose filter flags, curNum and curHy the popup callbacks read and write. It is
     * set from the constructor context.
     */
    internal var xGBaseActivity: XGBaseActivity? = null


    init {
        inflate(mContext, R.layout.view_select_stock_head, this)
        // The context must itself be an XGBaseActivity, not a wrapper around one, or this cast
        // throws and the view cannot be constructed.
        xGBaseActivity = mContext as XGBaseActivity
        // Runs after inflate because the listeners look up child views by id.
        registerListener()
    }

    @SuppressLint("SetTextI18n")
    private fun registerListener() {
        //进入学习中心
        findViewById<ShapeButton>(R.id.sb_study).setOnClickListener {
            // Navigates by ARouter path with no extras.
            ARouter.getInstance().build("/stock/study_center").navigation()
        }

        //股票过滤
        val drawable1 = ContextCompat.getDrawable(mContext, R.drawable.ic_up_red)
        // Bounds are set once here because setCompoundDrawables draws with the drawable's existing
        // bounds; without them the arrow would have zero size. Both drawables are shared by the
        // two dropdown labels.
        drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        val drawable2 = ContextCompat.getDrawable(mContext, R.drawable.ic_down_dark)
        drawable2?.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
        findViewById<FrameLayout>(R.id.ll1).setOnClickListener {
            findViewById<TextView>(R.id.tv_stock_filtration).setCompoundDrawables(
                null,
                null,
                drawable1,
                null
            )
            findViewById<TextView>(R.id.tv_stock_filtration).setTextColor(Color.parseColor("#E6353A"))
            // A new filter popup is built on every click, so its listeners are attached fresh each
            // time and nothing carries over between openings.
            val allGgFilterPopupWindow = GGGLPopupWindow(mContext)
            allGgFilterPopupWindow.showAsDropDown(it)
            // Restores the inactive arrow and text color however the popup is closed.
            allGgFilterPopupWindow.setOnDismissListener {
                findViewById<TextView>(R.id.tv_stock_filtration).setCompoundDrawables(
                    null,
                    null,
                    drawable2,
                    null
                )
                findViewById<TextView>(R.id.tv_stock_filtration).setTextColor(Color.parseColor("#272E38"))
            }
            allGgFilterPopupWindow.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    when (which) {
                        // Option 1 sets the host's stStock, newStock and stopStock to 0; this
                        // branch leaves the label and the list unchanged.
                        1 -> {
                            xGBaseActivity?.stStock = 0
                            xGBaseActivity?.newStock = 0
                            xGBaseActivity?.stopStock = 0
                        }

                        2 -> {
                            // Option 2 reloads the list through whichever of the two subclasses
                            // hosts the view; any other XGBaseActivity subclass gets no reload.
                            if (xGBaseActivity is JSMXGActivity) {
                                (xGBaseActivity as JSMXGActivity).getJsmList()
                            } else if (xGBaseActivity is JBMXGActivity) {
                                (xGBaseActivity as JBMXGActivity).getJbmList()
                            }
                            // The label then shows the host's curNum, or 0 when it is null. For
                            // curNum 12 it reads 个股过滤(12).
                            if (xGBaseActivity != null) {
                                findViewById<TextView>(R.id.tv_stock_filtration).text =
                                    "个股过滤(${xGBaseActivity?.curNum ?: 0})"
                            }
                        }
                    }
                }
            })

        }

        //所有行业
        if (allIndustryPopupWindow == null) {
            allIndustryPopupWindow = AllIndustryPopupWindow(mContext)
        }

        // Uses the same open and dismiss styling as the filter dropdown, but on the shared
        // industry popup. Each click replaces the dismiss and item listeners set by the previous
        // click.
        findViewById<FrameLayout>(R.id.ll2).setOnClickListener {
            findViewById<TextView>(R.id.tv_industry).setCompoundDrawables(
                null,
                null,
                drawable1,
                null
            )
            findViewById<TextView>(R.id.tv_industry).setTextColor(Color.parseColor("#E6353A"))
            allIndustryPopupWindow?.showAsDropDown(it)
            allIndustryPopupWindow?.setOnDismissListener {
                findViewById<TextView>(R.id.tv_industry).setCompoundDrawables(
                    null,
                    null,
                    drawable2,
                    null
                )
                findViewById<TextView>(R.id.tv_industry).setTextColor(Color.parseColor("#272E38"))
            }
            allIndustryPopupWindow?.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    when (which) {
                        // Picking an industry copies the host's curHy, as it stands when the
                        // callback runs, into the label; a null curHy leaves the label empty.
                        AllIndustryPopupWindow.BTN_SELECT_HY -> {
                            findViewById<TextView>(R.id.tv_industry).text =
                                xGBaseActivity?.curHy
                        }
                    }
                }
            })

        }

    }

    /**
     * Only "JSM" and "JBM" are recognized; any other type leaves the icon, title and intro as the
     * layout defines them.
     */
    fun setTitleAndIcon(type: String) {
        if (type == "JSM") {
            findViewById<ImageView>(R.id.iv_type)
                .setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_jxm))
            findViewById<TextView>(R.id.tv_title).text = "技术面选股"
            findViewById<TextView>(R.id.tv_intro).text =
                "五大维度对个股技术面全方位评价，筛选出综合得分较高的短期强势股，爆发潜力高。"
        } else if (type == "JBM") {
            findViewById<ImageView>(R.id.iv_type)
                .setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_jbm))
            findViewById<TextView>(R.id.tv_title).text = "基本面选股"
            findViewById<TextView>(R.id.tv_intro).text =
                "五大维度对个股基本面全方位评价，筛选出综合得分较高的优质个股，长期投资价值明显。"
        }
    }

    /**
     * Forwards to the popup created in init, so this works before the dropdown has ever been
     * opened.
     */
    fun setIndustryData(data: List<Industry>) {
        allIndustryPopupWindow?.setIndustryData(data)
    }

    @SuppressLint("SetTextI18n")
    fun setTimeInfo(time: String) {
        // The time string is shown verbatim after the fixed prefix, with no formatting.
        findViewById<TextView>(R.id.tv_update_time).text = "最近更新：$time"
    }
}
