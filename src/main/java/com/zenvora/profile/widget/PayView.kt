/*
 * Renders a payment option row whose label, initial checked state and leading icon come from the
 * PayView styleable XML attributes; check lets code change the box afterwards.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.profile.R

class PayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_pay, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.PayView)
        findViewById<TextView>(R.id.tv_pay_type).text = array.getString(R.styleable.PayView_payType)
        findViewById<CheckBox>(R.id.cb).isChecked = array.getBoolean(R.styleable.PayView_checked, false)
        // ic_pay_wx is the fallback icon when payIcon is absent, and it is drawn at its intrinsic
        // size to the left of the label.
        val drawable = ContextCompat.getDrawable(
            context, array.getResourceId(R.styleable.PayView_payIcon, R.drawable.ic_pay_wx)
        )
        findViewById<TextView>(R.id.tv_pay_type)
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // Recycled only after all attributes are read, because a recycled TypedArray must not be
        // used again.
        array.recycle()
    }

    /**
     * Sets the box directly; nothing else in this view reacts to the change.
     */
    fun check(isCheck: Boolean) {
        findViewById<CheckBox>(R.id.cb).isChecked = isCheck
    }
}
