/*
 * Binds a single tag line that shows a tag label from extra.pin.tag, an optional background
 * drawable and the article title. Tapping the row opens the article of the item last passed to
 * setData.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.common.gotoArticle
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.qmx.home.R

class ZXZZTagView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var data: HoldTranceOrAnalyse? = null

    init {
        inflate(context, R.layout.view_zxzz_tag, this)
        setOnClickListener {
            it.gotoArticle(data?.body?.id, 0)
        }
    }

    fun setData(holdTranceOrAnalyse: HoldTranceOrAnalyse) {
        data = holdTranceOrAnalyse
        findViewById<TextView>(R.id.tv_zx_tag).text = holdTranceOrAnalyse.extra?.pin?.tag
        // A null tagRes skips the background call, so the tag keeps whatever background it had
        // before.
        holdTranceOrAnalyse.tagRes?.let {
            findViewById<TextView>(R.id.tv_zx_tag).setBackgroundResource(it)
        }
        findViewById<TextView>(R.id.tv_zx_tag_content).text = holdTranceOrAnalyse.body?.title
    }
}
