/*
 * Binds one news card with its time, title and summary, and opens the bound article when tapped.
 * The tag is shown only for position 0, and the summary is hidden when it is null or empty. The
 * click listener is installed once in init and reads whichever item setData stored last.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getNewsTime
import com.zenvora.common.gotoArticle
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.qmx.home.R

class ZXZZContentView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Holds the item from the latest setData; until the first bind it is null, so the click passes
     * a null id to gotoArticle.
     */
    private var data: HoldTranceOrAnalyse? = null

    init {
        inflate(context, R.layout.view_zxzz_content, this)
        setOnClickListener {
            it.gotoArticle(data?.body?.id, 0)
        }
    }

    fun setData(holdTranceOrAnalyse: HoldTranceOrAnalyse, position: Int) {
        data = holdTranceOrAnalyse
        // A null body leaves every child view unchanged, so the card keeps the previous item's
        // text.
        holdTranceOrAnalyse.body?.let { body ->
            findViewById<TextView>(R.id.tv_zx_time).text = body.publishTime?.getNewsTime()
            findViewById<ShapeTextView>(R.id.tv_zx_tag).showElseGone { position == 0 }
            findViewById<TextView>(R.id.tv_zx_content).text = body.title
            findViewById<TextView>(R.id.tv_zx_summary).text = body.summary
            findViewById<TextView>(R.id.tv_zx_summary).goneElseShow { body.summary.isNullOrEmpty() }
        }
    }
}
