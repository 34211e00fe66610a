/*
 * Builds a title bar from the view_title layout, with a left back area, a title and an optional
 * right action, each set up once from TitleView XML attributes during construction and then
 * changeable through setters. Clicks on the left frame, the right frame and the title text go to
 * three replaceable lambdas. These start as no-ops, so a tap before any listener is set does
 * nothing. The background colour is applied to the inner title frame, which is why the colour
 * setter paints both it and this view.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenvora.base.R
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import kotlinx.android.synthetic.main.view_title.view.*

class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    // Only one listener per area is kept, and each setter replaces the previous lambda.
    private var leftListener: () -> Unit = {}
    private var rightListener: () -> Unit = {}
    private var titleListener: () -> Unit = {}

    init {
        inflate(context, R.layout.view_title, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        tv_title.text = array.getString(R.styleable.TitleView_title)
        tv_title.setTextColor(array.getColor(R.styleable.TitleView_title_text_color, Color.parseColor("#F7F7F7")))
        val background = array.getColor(R.styleable.TitleView_title_bg, context.getColors(R.color.bg_title))
        fl_title.setBackgroundColor(background)
        val leftString = array.getString(R.styleable.TitleView_left)
        tv_left.goneElseShow { leftString.isNullOrEmpty() }
        tv_left.text = leftString
        // getResourceId returns -1 when left_icon is absent, which selects the white back arrow
        // below. The icon's visibility is keyed to the left text being empty, so the text and the
        // icon stand in for each other.
        val leftIcon = array.getResourceId(R.styleable.TitleView_left_icon, -1)
        iv_left.showElseGone { leftString.isNullOrEmpty() }
        if (leftIcon == -1) {
            iv_left.setImageResource(R.drawable.ic_back_white)
        } else {
            iv_left.setImageDrawable(ContextCompat.getDrawable(context, leftIcon))
        }
        // Kotlin's textSize setter goes through setTextSize(float), so the 17 default means 17sp.
        val textSize = array.getFloat(R.styleable.TitleView_rightTextSize, 17f)
        val rightString = array.getString(R.styleable.TitleView_right)
        val rightIcon = array.getResourceId(R.styleable.TitleView_right_icon, -1)
        tv_right.goneElseShow { rightString.isNullOrEmpty() }
        tv_right.text = rightString
        tv_right.textSize = textSize
        if (rightIcon != -1) {
            iv_right.setImageDrawable(ContextCompat.getDrawable(context, rightIcon))
        }
        iv_right.goneElseShow { rightIcon == -1 }

        // All attribute reads finish before recycle. The check below uses only locals already
        // copied out of the array.
        array.recycle()
        // Example: right text "Save" with no right_icon gives a non-empty string, so the right
        // frame shows even though iv_right is keyed off.
        fl_right.showElseGone { rightString.isNullOrEmpty().not() || rightIcon != -1 }

        fl_left.setOnClickListener {
            leftListener.invoke()
        }

        fl_right.setOnClickListener {
            rightListener.invoke()
        }

        tv_title.setOnClickListener {
            titleListener.invoke()
        }
    }

    fun setTitle(title: CharSequence) {
        tv_title.text = title
    }

    fun setBackRes(@DrawableRes drawableRes: Int) {
        iv_left.setImageResource(drawableRes)
    }

    fun showOrHideBackIcon(showOrHide: Boolean) {
        iv_left.goneElseShow { showOrHide }
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        leftListener = listener
    }

    fun setOnRightClickListener(listener: () -> Unit) {
        rightListener = listener
    }

    fun setTitleClickListener(listener: () -> Unit) {
        titleListener = listener
    }

    // setCompoundDrawables uses the drawable's existing bounds, so the caller must call setBounds
    // first or no icon appears. Passing null removes the end icon.
    fun setTitleIcon(drawable: Drawable?, padding: Int) {
        tv_title.setCompoundDrawables(null, null, drawable, null)
        tv_title.compoundDrawablePadding = padding
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        fl_title.setBackgroundColor(color)
    }

    fun setTextColor(color: Int) {
        tv_title.setTextColor(color)
    }

    fun showWhiteStyle() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        setBackRes(R.drawable.ic_back_black)
        setTextColor(ContextCompat.getColor(context, R.color._FF323232))
    }
}
