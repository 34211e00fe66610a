/*
 * Fourth bottom-bar tab that switches between two looks. checked() stores the flag, passes it to
 * the icon through showElseGone and to the name and change texts through goneElseShow, and colors
 * the label. BottomBarView2 drives checked() and forwards quotes to onNewQuote, which fills the
 * texts even while they are hidden.
 */
package com.zenvora.qmx.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.R
import com.zenvora.socket.util.setZDF

class QuoteBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both colors are resolved on the first call to checked() and reused afterwards.
     */
    private val checkColor by lazy { ContextCompat.getColor(context, R.color.bottom_check) }
    private val uncheckColor by lazy { ContextCompat.getColor(context, R.color.bottom_uncheck) }
    /**
     * Kept so isChecked() can answer without reading the child views.
     */
    private var isChecked = false

    init {
        inflate(context, R.layout.view_quote_bottom_bar, this)
    }

    fun checked(isChecked: Boolean) {
        this.isChecked = isChecked
        findViewById<ImageView>(R.id.iv_quote).showElseGone { isChecked }
        findViewById<TextView>(R.id.tv_name).goneElseShow { isChecked }
        findViewById<TextView>(R.id.tv_zdf).goneElseShow { isChecked }
        findViewById<TextView>(R.id.tv_tab).setTextColor(if (isChecked) checkColor else uncheckColor)
    }

    fun isChecked() = isChecked

    fun onNewQuote(quote: Quote) {
        // The ?. skips a view the layout lacks instead of throwing.
        findViewById<TextView>(R.id.tv_name)?.text = quote.stockName
        findViewById<TextView>(R.id.tv_zdf)?.setZDF(quote)
    }
}
