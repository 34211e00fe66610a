/*
 * Displays a study-plan article as a cover image, a title and an intro text.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.ArticleInfo
import com.zenvora.qmx.classes.R

class StudyPlanArticleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_study_plan_article, this)
    }

    /**
     * The cover comes from attrs.poster and is null when attrs is null. The title and intro are
     * copied straight from title and summary.
     */
    fun setArticleInfo(info: ArticleInfo) {
        findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(info.attrs?.poster)
        findViewById<TextView>(R.id.tv_title).text = info.title
        findViewById<TextView>(R.id.tv_intro).text = info.summary
    }
}
