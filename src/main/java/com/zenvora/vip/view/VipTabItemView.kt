/*
 * Renders one tab of a scrolling tab strip through the IScrollItemView contract. Its title comes
 * from a ScrollTabEntity, setCheckState restyles the tv_tab text, and taps anywhere on the view go
 * to a listener registered later.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.IScrollItemView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.vip.R

class VipTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr),IScrollItemView {
    /**
     * This stays null until setOnItemClickListener runs, so the safe call in init ignores taps
     * made before then.
     */
    private var onClickListener: OnItemClickListener ?= null
    private val checkColor by lazy { Color.parseColor("#5D4537") }
    private val unCheckColor by lazy { Color.parseColor("#997662") }
    private val gray by lazy { Color.parseColor("#88000000") }

    init {
        // Inflates into this view as parent, so tv_tab becomes a child that each later
        // findViewById call looks up again.
        View.inflate(context,R.layout.view_vip_tab_item,this)
        setOnClickListener {
            onClickListener?.click()
        }
    }

    /**
     * Checked gives checkColor with bold, and unchecked gives unCheckColor with the default
     * typeface. Each call sets both properties, so it fully replaces the previous state.
     */
    override fun setCheckState(isCheck: Boolean) {
        findViewById<TextView>(R.id.tv_tab).apply {
            setTextColor(if (isCheck) checkColor else unCheckColor)
            typeface = if (isCheck) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    override fun setData(data: ScrollTabEntity) {
        findViewById<TextView>(R.id.tv_tab).text = data.title
    }

    override fun setOnItemClickListener(onClickListener: OnItemClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Returns itself, so callers holding only the interface can still add the item to a container.
     */
    override fun getView(): View {
        return this
    }
}
