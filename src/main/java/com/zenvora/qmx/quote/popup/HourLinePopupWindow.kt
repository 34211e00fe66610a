/*
 * Shows a full-width popup that offers two chart choices, hour line and day line. When it opens,
 * it highlights the choice named by the type argument. Tapping either row sends TYPE_HOUR_LINE or
 * TYPE_DAY_LINE to the listener set through setOnItemClick, then dismisses the popup, so the
 * highlight never changes while it is showing.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R

class HourLinePopupWindow(context: Context, type: String? = "hour") : BasePopupWindow(context) {
    private var listener: OnItemClickListener? = null
    companion object {
        const val TYPE_HOUR_LINE: Int = 0
        const val TYPE_DAY_LINE: Int = 1
    }
    private var cl_hour_line: ConstraintLayout? = null
    private var tv_hour_line: TextView? = null
    private var tv_explain1: TextView? = null
    private var iv_select1: ImageView? = null

    private var cl_day_line: ConstraintLayout? = null
    private var tv_day_line: TextView? = null
    private var tv_explain2: TextView? = null
    private var iv_select2: ImageView? = null

    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT


        contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_hour_line, null)
        cl_hour_line = contentView.findViewById(R.id.cl_hour_line)
        tv_hour_line = contentView.findViewById(R.id.tv_hour_line)
        tv_explain1 = contentView.findViewById(R.id.tv_explain1)
        iv_select1 = contentView.findViewById(R.id.iv_select1)


        cl_day_line = contentView.findViewById(R.id.cl_day_line)
        tv_day_line = contentView.findViewById(R.id.tv_day_line)
        tv_explain2 = contentView.findViewById(R.id.tv_explain2)
        iv_select2 = contentView.findViewById(R.id.iv_select2)

        // Only the exact string "hour" selects the hour row. Null or any other value, including
        // "day", selects the day row.
        if(type == "hour"){
            selectHourLine()
        }else{
            selectDayLine()
        }


        registerListener()
    }

    /**
     * Sets the colours and checkmarks of both rows each time, so exactly one checkmark shows.
     * selectDayLine is its mirror image.
     */
    private fun selectHourLine(){
        tv_hour_line?.setTextColor(Color.parseColor("#272E38"))
        tv_explain1?.setTextColor(Color.parseColor("#272E38"))
        iv_select1?.show()

        tv_day_line?.setTextColor(Color.parseColor("#707070"))
        tv_explain2?.setTextColor(Color.parseColor("#B5B5B5"))
        iv_select2?.gone()

    }

    private fun selectDayLine(){
        tv_hour_line?.setTextColor(Color.parseColor("#707070"))
        tv_explain1?.setTextColor(Color.parseColor("#B5B5B5"))
        iv_select1?.gone()

        tv_day_line?.setTextColor(Color.parseColor("#272E38"))
        tv_explain2?.setTextColor(Color.parseColor("#272E38"))
        iv_select2?.show()

    }

    private fun registerListener(){
        // The listener hears the choice before dismiss runs. With no listener set, a tap only
        // closes the popup.
        cl_hour_line?.setOnClickListener{
            listener?.click(TYPE_HOUR_LINE)
            dismiss()
        }

        cl_day_line?.setOnClickListener{
            listener?.click(TYPE_DAY_LINE)
            dismiss()
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

}
