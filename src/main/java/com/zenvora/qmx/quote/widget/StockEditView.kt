/*
 * Small edit bar holding an edit text and a cancel button that report taps as integer codes to one
 * OnItemClickListener. The caller switches between the two views through showOrGoneEditBtn, and
 * cancel and reset both restore the edit state and report TYPE_CANCEL_RANK.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R

/**
 * 股票编辑控件
 */
class StockEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Codes passed to the listener's click: 1 for the edit text, 2 for cancel or reset.
     */
    companion object {
        const val TYPE_EDIT_STOCK = 1
        const val TYPE_CANCEL_RANK = 2
    }

    /**
     * Null until setOnItemClick is called, so taps before that report nothing.
     */
    private var listener: OnItemClickListener? = null

    init {
        inflate(context, R.layout.view_stock_edit, this)
        registenerListener()
    }

    private fun registenerListener() {
        // Tapping edit only reports the code; switching to the cancel button is left to the caller
        // through showOrGoneEditBtn.
        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            listener?.click(TYPE_EDIT_STOCK)
        }
        findViewById<ShapeButton>(R.id.btn_cancel).setOnClickListener {
            showOrGoneEditBtn(true)
            listener?.click(TYPE_CANCEL_RANK)
        }
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Both views get the same flag through opposite helpers, so passing true or false switches
     * which of the two is visible.
     */
    fun showOrGoneEditBtn(isShow: Boolean) {
        findViewById<ShapeButton>(R.id.btn_cancel).goneElseShow { isShow }
        findViewById<TextView>(R.id.tv_edit).showElseGone { isShow }
    }

    /**
     * Same effect as tapping cancel, so the listener also receives TYPE_CANCEL_RANK when this is
     * called from code.
     */
    fun reset() {
        showOrGoneEditBtn(true)
        listener?.click(TYPE_CANCEL_RANK)
    }

    fun setGrayColorType() {
        findViewById<TextView>(R.id.tv_edit).setTextColor(
            Color.parseColor(
                "#999999"
            )
        )
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.ic_edit_gray)
        // The drawable takes the end (right) slot, and the other three sides are set to null.
        findViewById<TextView>(R.id.tv_edit).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        )
    }
}
