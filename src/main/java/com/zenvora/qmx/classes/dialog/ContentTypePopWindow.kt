/*
 * A small popup that switches the chat between all messages and teacher messages by setting
 * curType on the host ClassChatActivity, which its Context must be. Picking the option that
 * differs from curType sets curType to null or "admin" and asks the activity to reload the chat
 * record. It also recolours the two options, updates the label and pauses audio and video
 * playback. Every click then closes the popup.
 */
package com.zenvora.qmx.classes.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.activity.ClassChatActivity

class ContentTypePopWindow(private val mContext: Context) : PopupWindow(mContext), View.OnClickListener {

    private val activity = mContext as ClassChatActivity
    private var tvAll: TextView? = null
    private var tvTeacher: TextView? = null

    init {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_content_type, null)
        tvAll = contentView.findViewById(R.id.tv_look_all)
        tvTeacher = contentView.findViewById(R.id.tv_look_teacher)

        tvAll?.setOnClickListener(this)
        tvTeacher?.setOnClickListener(this)
        isOutsideTouchable = false
        isFocusable = false

        setBackgroundDrawable(ColorDrawable())
        // Colours the options to match the filter already active when the popup is built, so its
        // first display agrees with curType.
        if (activity.curType == "admin"){
            showTextColor(tvTeacher, tvAll)
        }else{
            showTextColor(tvAll, tvTeacher)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_look_all -> {
                // Choosing the option already in effect skips the reload and only closes the
                // popup.
                if (activity.curType != null) {
                    activity.curType = null
                    activity.getChatRecord()
                    showTextColor(tvAll, tvTeacher)
                    activity.setTypeText("看全部")
                    activity.listItemAudioPlayer?.pause()
                    GSYVideoManager.onPause()
                }
            }
            R.id.tv_look_teacher -> {
                if (activity.curType != "admin") {
                    activity.curType = "admin"
                    activity.getChatRecord()
                    showTextColor(tvTeacher, tvAll)
                    activity.setTypeText("看老师")
                    activity.listItemAudioPlayer?.pause()
                    GSYVideoManager.onPause()
                }
            }
        }
        dismiss()
    }

    /**
     * tv1 gets #E6353A and tv2 gets #888888; callers pass the chosen option first.
     */
    private fun showTextColor(tv1: TextView?, tv2: TextView?) {
        tv1?.setTextColor(Color.parseColor("#E6353A"))
        tv2?.setTextColor(Color.parseColor("#888888"))
    }
}
