/*
 * A confirmation view whose look-detail action opens the history-notes screen. It passes the
 * hosting activity's data value as wordLiveId, so the view must be created from an
 * AdviserOnlineActivity.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.activity.AdviserOnlineActivity

class NoteSendSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The cast runs at construction, so inflating this view with any other context throws
     * ClassCastException.
     */
    private val mContext = context as AdviserOnlineActivity

    init {
        inflate(context, R.layout.view_note_send_success, this)
        findViewById<TextView>(R.id.fl_look_detail).setOnClickListener {
            ARouter.getInstance().build("/home/history_notes").withInt(
                "wordLiveId", (mContext as AdviserOnlineActivity).data
            ).navigation()
        }
    }
}
