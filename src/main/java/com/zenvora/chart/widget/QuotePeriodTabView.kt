/*
 * Builds a horizontal row of period tabs, followed by an inflated settings icon, and reports tab
 * choices through a listener. setTabType switches the tab list between the full set and a
 * two-entry set, then rebuilds the row with initTab. initTab removes all children, inflates the
 * layout again and inserts one weighted TabItemView per entry at the front. In onItemClick, an
 * ordinary tab moves the selection and fires the listener at once. The more tab instead opens
 * QuotePeriodTabMorePopView and fires only when a choice is made there. lastClickTabType is the
 * shared selection state read by the rebuild, the settings popup and both click paths.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.R
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.model.FQType
import com.zenvora.chart.model.TabType

class QuotePeriodTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    companion object {
        /**
         * Passed as the first argument of every listener call made by this view.
         */
        const val POP_TYPE_PERIOD = 2
        const val TYPE_FULL = 0
        const val TYPE_YUAN_INDEX = 1
    }

    /**
     * Starts at TYPE_FULL, which matches the initial contents of tabs, so a first
     * setTabType(TYPE_FULL, ...) takes the early return without rebuilding.
     */
    private var mLastType: Int = TYPE_FULL

    private var morePopView: QuotePeriodTabMorePopView? = null
    private var mQuoteSettingPopView: QuoteSettingPopView? = null
    private var listener: (Int, TabType) -> Unit = { _, _ -> }
    private var mFQTypeSelectedListener: (FQType) -> Unit = {}

    /**
     * setTabType changes this list in place, and initTab creates one tab view per entry, in this
     * order.
     */
    private val tabs: ArrayList<TabType> by lazy {
        arrayListOf<TabType>(
            TabType.PERIOD_AVG_1,
            TabType.PERIOD_AVG_5,
            TabType.PERIOD_DAY_1,
            TabType.PERIOD_DAY_7,
            TabType.PERIOD_DAY_30,
            TabType.PERIOD_60,
            TabType.PERIOD_MORE
        )
    }

    private val toolPeriods: ArrayList<TabType> by lazy {
        arrayListOf<TabType>(
            TabType.PERIOD_DAY_1,
            TabType.PERIOD_60,
        )
    }

    private var lastClickTabType: TabType = TabType.PERIOD_AVG_1

    init {
        initTab(false)
    }

    fun hideSetting() {
        findViewById<View>(R.id.iv_setting_line).setGone()
        findViewById<View>(R.id.iv_setting).setGone()
    }

    fun showSetting() {
        findViewById<View>(R.id.iv_setting_line).setVisible()
        findViewById<View>(R.id.iv_setting).setVisible()
    }

    fun setTabType(newType: Int, hideSetting: Boolean, callback: (Boolean, TabType) -> Unit) {
        // When the type is unchanged there is no rebuild: the callback gets false with the current
        // selection, and only the settings icon visibility is applied again.
        if (newType == mLastType) {
            callback(false, lastClickTabType)
            if (hideSetting) {
                hideSetting()
            } else {
                showSetting()
            }
            return
        }
        tabs.clear()
        if (TYPE_YUAN_INDEX == newType) {
            tabs.addAll(arrayListOf(TabType.PERIOD_AVG_1, TabType.PERIOD_DAY_1))
        } else {
            tabs.addAll(
                listOf(
                    TabType.PERIOD_AVG_1,
                    TabType.PERIOD_AVG_5,
                    TabType.PERIOD_DAY_1,
                    TabType.PERIOD_DAY_7,
                    TabType.PERIOD_DAY_30,
                    TabType.PERIOD_60,
                    TabType.PERIOD_MORE
                )
            )
        }
        // Keeps the selection inside the new list; for example, with PERIOD_DAY_7 selected,
        // switching to TYPE_YUAN_INDEX resets it to PERIOD_AVG_1.
        if (!tabs.contains(lastClickTabType)) {
            lastClickTabType = tabs[0]
        }
        mLastType = newType
        // Must run after lastClickTabType is settled, because initTab marks the selected tab from
        // it.
        initTab(hideSetting)
        callback(true, lastClickTabType)
    }


    fun setOnTabSelectListener(listener: (Int, TabType) -> Unit) {
        this.listener = listener
    }

    fun setOnFQTypeSelectedListener(listener: (FQType) -> Unit) {
        this.mFQTypeSelectedListener = listener
    }

    /**
     * Acts only when the tool state is open, and goes through onItemClick, so the listener fires
     * unless the day tab is already selected.
     */
    fun showDotByPeriod() {
        val toolState = QuoteDataProvider.toolState
        if (toolState?.isOpen == true) {
            //锁定在日
            onItemClick(TabType.PERIOD_DAY_1)
        }
    }


    private fun initTab(hideSetting: Boolean) {
        // Clearing first keeps repeated calls from stacking copies of the layout and the tabs.
        removeAllViews()
        inflate(context, R.layout.view_quote_period_tab, this)
        findViewById<ImageView>(R.id.iv_setting).apply {
            this.setOnClickListener {
                // The popup is created on the first click and reused on later clicks.
                if (mQuoteSettingPopView == null) {
                    mQuoteSettingPopView = QuoteSettingPopView(context)
                            .apply {
                                setOnItemClickListener {
                                    mFQTypeSelectedListener(it.payloads)
                                }
                            }
                }
                // The adjustment rows are enabled only for the day, 7-day and 30-day periods; for
                // any other period they are shown disabled.
                val enable =
                    lastClickTabType == TabType.PERIOD_DAY_1 || lastClickTabType == TabType.PERIOD_DAY_7 || lastClickTabType == TabType.PERIOD_DAY_30
                mQuoteSettingPopView?.show(this@QuotePeriodTabView.findViewById(R.id.iv_setting), enable)
            }
            if (hideSetting) {
                setGone()
                this@QuotePeriodTabView.findViewById<View>(R.id.iv_setting_line).setGone()
            }
        }

        // Tabs go in front of the inflated setting views
        tabs.forEachIndexed { index, type ->
            val itemView = TabItemView(context)
            itemView.setTabType(type, type == TabType.PERIOD_MORE)
            itemView.setOnClickListener { onItemClick(itemView.getTabType()) }
            itemView.select(type == lastClickTabType)
            // Zero width with weight 1 splits the row evenly among the tabs.
            itemView.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            addView(itemView, index)
        }
    }

    private fun onItemClick(tabType: TabType) {
        // Clicking the current tab again is ignored, but the more tab always passes so its popup
        // can open again.
        if (tabType != TabType.PERIOD_MORE && tabType == lastClickTabType) {
            return
        }
        // Both views must be found; if either is missing, the click is dropped without any
        // callback.
        val itemView = getChildByTabType(tabType) ?: return
        val lastItemView = getChildByTabType(lastClickTabType) ?: return
        if (tabType == TabType.PERIOD_MORE) {
            showPeriodPopView(itemView, lastItemView)
        } else {
            // Deselects the previous tab; it stays selected only if it is the same view as the
            // clicked one.
            lastItemView.select(lastItemView == itemView)
            itemView.select(true)
            morePopView?.reset()
            // Restores the more tab's default label after a popup choice has replaced it.
            getChildByTabType(TabType.PERIOD_MORE)?.setTabType(TabType.PERIOD_MORE, false)
            lastClickTabType = tabType
            listener.invoke(POP_TYPE_PERIOD, tabType)
        }
    }


    private fun showPeriodPopView(itemView: TabItemView, lastItemView: TabItemView) {
        if (morePopView == null) {
            morePopView = QuotePeriodTabMorePopView(context)
        }
        morePopView!!.changeResetState(false)
        // The listener is replaced each time the popup opens, so it captures the current pair of
        // tab views.
        morePopView!!.setOnItemClickListener {
            lastItemView.select(lastItemView == itemView)

            it.payloads.apply {
                // The more tab shows the chosen period's description, while lastClickTabType
                // records PERIOD_MORE rather than the chosen period.
                itemView.changeTabText(this.desc, true)
                listener(POP_TYPE_PERIOD, this)
            }
            itemView.select(true)
            lastClickTabType = TabType.PERIOD_MORE
        }
        morePopView!!.show(itemView)
    }

    /**
     * Scans the direct children in order and returns the first TabItemView whose type matches.
     */
    private fun getChildByTabType(tabType: TabType): TabItemView? {
        this.children.forEach { view ->
            if (view is TabItemView && view.getTabType() == tabType) {
                return view
            }
        }
        return null
    }

}
