/*
 * Shows a video task's remark text above its cover image.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.PlanTaskParam
import com.zenvora.qmx.classes.R

class StudyPlanVideoCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_study_plan_video_cover, this)
    }

    /**
     * Both arguments may be null. A null param passes a null cover url to setImageUrl, and a null
     * remark sets the text to null.
     */
    fun setInfo(remark: String?, param: PlanTaskParam?){
        findViewById<TextView>(R.id.tv_content).text = remark
        findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(param?.coverUrl)
    }

}
