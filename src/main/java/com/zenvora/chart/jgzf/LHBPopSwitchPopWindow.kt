/*
 * A popup with three toggles. The two day-range toggles are folded together into one of four type
 * codes, which is sent to an item-click listener. The third toggle is passed on as a plain boolean
 * callback. Each toggle starts from the state read from StockDragonAndTigerListDataUtils, and
 * nothing here writes changes back. Showing the popup dims the host activity's window to 0.7
 * alpha, and dismiss restores it to 1. Changes made while no listener is set are dropped, so set
 * the listeners before showing the popup.
 */
package com.zenvora.chart.jgzf

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.zenvora.base.listener.CommonOnItemClickListener
import com.zenvora.base.widget.ToggleView
import com.zenvora.chart.R

class LHBPopSwitchPopWindow(private val activity: Activity) :
    PopupWindow(activity) {
    /**
     * Mirror the two day toggles so the combined type can be worked out. Both start from the
     * stored state, and onItemClick reports only later changes, never the initial toggle state.
     */
    private var showOne = StockDragonAndTigerListDataUtils.isShowOneDaysLHB()
    private var showThree = StockDragonAndTigerListDataUtils.isShowThreeDaysLHB()
    private var listener: CommonOnItemClickListener<Boolean>? = null
    var nzlydOnCheckedListener: ((Boolean) -> Unit)? = null

    init {
        isOutsideTouchable = true
        isFocusable = true
        val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_jgzf_lhb_switch, null)

        contentView.apply {
            setContentView(this)
            this@LHBPopSwitchPopWindow.setBackgroundDrawable(
                ContextCompat.getDrawable(activity, R.drawable.shape_white_oval_4)
            )
            val toggleLhbOne: ToggleView = findViewById(R.id.toogle_lhb_one)
            val toggleLhbThree: ToggleView = findViewById(R.id.toogle_lhb_three)
            val nzlydView: ToggleView = findViewById(R.id.toogle_nzlyd)
            toggleLhbOne.setToggle(StockDragonAndTigerListDataUtils.isShowOneDaysLHB())
            toggleLhbThree.setToggle(StockDragonAndTigerListDataUtils.isShowThreeDaysLHB())
            nzlydView.setToggle(StockDragonAndTigerListDataUtils.isShowNzlyd())
            // Reports the combined state of both toggles, not just this one. For example, turning
            // one on while three is already on sends TYPE_SHOW_ALL (2) with true. Turning it off
            // while three is off sends TYPE_SHOW_NONE (3) with false, the only case that carries
            // false.
            toggleLhbOne.onToggleChangeListener {
                showOne = it
                if (showOne) {
                    if (showThree) {
                        listener?.onItemClick(TYPE_SHOW_ALL, true)
                    } else {
                        listener?.onItemClick(TYPE_SHOW_ONE, true)
                    }
                } else {
                    if (showThree) {
                        listener?.onItemClick(TYPE_SHOW_THREE, true)
                    } else {
                        listener?.onItemClick(TYPE_SHOW_NONE, false)
                    }
                }
            }
            // Mirrors the branch above with the roles swapped, so the same pair of states gives
            // the same code whichever toggle changed last.
            toggleLhbThree.onToggleChangeListener {
                showThree = it
                if (showThree) {
                    if (showOne) {
                        listener?.onItemClick(TYPE_SHOW_ALL, true)
                    } else {
                        listener?.onItemClick(TYPE_SHOW_THREE, true)
                    }
                } else {
                    if (showOne) {
                        listener?.onItemClick(TYPE_SHOW_ONE, true)
                    } else {
                        listener?.onItemClick(TYPE_SHOW_NONE, false)
                    }
                }
            }
            // Passes the raw checked state with no type code and no persistence.
            nzlydView.onToggleChangeListener {
                nzlydOnCheckedListener?.invoke(it)
            }
        }
    }


    /**
     * Both show paths dim the activity so the popup stands out; dismiss undoes it.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        changeBackgroundAlpha(0.7f)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        changeBackgroundAlpha(0.7f)
    }

    /**
     * Every dismissal goes through this override, including outside taps, so the window always
     * returns to full opacity.
     */
    override fun dismiss() {
        super.dismiss()
        changeBackgroundAlpha(1f)
    }

    fun setOnItemClickListener(listener: CommonOnItemClickListener<Boolean>) {
        this.listener = listener
    }

    /**
     * The attributes object is assigned back to the window because editing the returned copy alone
     * does not apply the change.
     */
    private fun changeBackgroundAlpha(alpha: Float) {
        val layoutParams = activity.window.attributes
        layoutParams.alpha = alpha
        activity.window.attributes = layoutParams
    }

    /**
     * Type codes sent to the item-click listener, each paired with true except TYPE_SHOW_NONE,
     * which is paired with false.
     */
    companion object {
        const val TYPE_SHOW_ONE = 0
        const val TYPE_SHOW_THREE = 1
        const val TYPE_SHOW_ALL = 2
        const val TYPE_SHOW_NONE = 3
    }
}
