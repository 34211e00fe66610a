/*
 * Lists recent study plans in a VerticalScrollLayout and links the contact button to the
 * study-plan route.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.http.bean.NewStudyPlanInfo
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.NewStudyAdapter

class RecentStudyPlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_recent_study_plan, this)
    }

    /**
     * Each call makes a new NewStudyAdapter and replaces the previous one. The click handler
     * captures items and opens the plan of the first item. It sends planId -1 when that item's
     * schedulerId is null.
     */
    fun setStudyPlanInfo(items: ArrayList<NewStudyPlanInfo>) {
        val adapter = NewStudyAdapter()
        findViewById<VerticalScrollLayout>(R.id.scroll_layout).adapter = adapter
        adapter.setList(items)
        findViewById<ShapeButton>(R.id.sb_contact_class).setOnClickListener {
            ARouter.getInstance().build(Uri.parse("/class/study_plan"))
                .withInt("planId", items[0].schedulerId ?: -1).navigation()
        }
    }

}
