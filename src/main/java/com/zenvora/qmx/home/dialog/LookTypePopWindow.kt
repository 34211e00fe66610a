/*
 * Shows a small popup that switches the adviser page between viewing all records and only the
 * teacher's. The chosen mode lives in the host activity's recordType, with null for all and
 * "admin" for teacher, and the popup reads it at construction to color the current choice. A tap
 * on the other option writes recordType, updates the activity's bottom label, recolors the two
 * options and pauses video playback.
 */
package com.zenvora.qmx.home.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.activity.AdviserOnlineActivity

class LookTypePopWindow(private val mContext: Context) : PopupWindow(mContext),
    View.OnClickListener {
    /**
     * The cast throws a ClassCastException if the popup is created from any other context.
     */
    private val activity = mContext as AdviserOnlineActivity
    private var tvAll: TextView? = null
    private var tvTeacher: TextView? = null

    init {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_look_type, null)
        tvAll = contentView.findViewById(R.id.tv_look_all)
        tvTeacher = contentView.findViewById(R.id.tv_look_teacher)
        tvAll?.setOnClickListener(this)
        tvTeacher?.setOnClickListener(this)

        this.isOutsideTouchable = false
        this.isFocusable = false
        this.setBackgroundDrawable(ColorDrawable())
        if (activity.recordType == "admin") showTextColor(tvTeacher, tvAll)//如果是老师则优先显示老师
        else showTextColor(tvAll, tvTeacher)
    }

    override fun onClick(v: View?) {
        // Each branch acts only when the mode actually changes, so tapping the current choice
        // skips the label update and the video pause.
        when (v?.id){
            R.id.tv_look_all -> {
                if(activity.recordType != null){
                    activity.recordType = null
                    activity.setAdviserBottomUi("看全部")
                    showTextColor(tvAll, tvTeacher)
                    GSYVideoManager.onPause()
                }
            }
            R.id.tv_look_teacher -> {
                if(activity.recordType != "admin"){
                    activity.recordType = "admin"
                    activity.setAdviserBottomUi("看老师")
                    showTextColor(tvTeacher, tvAll)
                    GSYVideoManager.onPause()
                }
            }
        }
        // Dismissed after every tap, including one on the option that is already chosen.
        dismiss()
    }

    private fun showTextColor(tv1: TextView?, tv2: TextView?) {
        //展开的时候将选中的设为红色
        tv1?.setTextColor(Color.parseColor("#E6353A"))
        tv2?.setTextColor(Color.parseColor("#323232"))
    }
}
