/*
 * Shows one study-plan text block and one image. Each part becomes visible only when its own
 * setter runs.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setDynamicSize
import com.zenvora.base.ktx.view.show
import com.zenvora.qmx.classes.R

class StudyPlanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_study_plan_text, this)
    }

    /**
     * Hides both parts. Calling this before setText or setImageView leaves visible only the parts
     * that were actually set.
     */
    fun setGone(){
        findViewById<TextView>(R.id.tv).gone()
        findViewById<ImageFilterView>(R.id.iv).gone()
    }

    /**
     * Makes the text visible even when text is null.
     */
    fun setText(text: String?){
        findViewById<TextView>(R.id.tv).show()
        findViewById<TextView>(R.id.tv).text = text
    }

    /**
     * Makes the image visible and hands the url to setDynamicSize.
     */
    fun setImageView(url: String?){
        findViewById<ImageFilterView>(R.id.iv).show()
        findViewById<ImageFilterView>(R.id.iv).setDynamicSize(
            url
        )
    }

}
