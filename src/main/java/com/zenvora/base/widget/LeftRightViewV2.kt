/*
 * Shows a row of two texts: a left TextView and a right TextView inflated from view_left_right_v2
 * into this LinearLayout, styled once from the LeftRightView attributes during construction. The
 * right text auto-sizes down to a minimum of 6 and may use one of two bundled OTF fonts, while the
 * left text only switches between the default and default-bold typefaces. After construction the
 * setters change text, size and color on the two children. The two-argument setText and
 * setTextSize switch the right text's auto-sizing off first so that a fixed size can take effect.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.dornevan.tools.px2sp
import com.zenvora.base.R
import com.zenvora.base.listener.CustomView

class LeftRightViewV2 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle), CustomView {
    /**
     * Both bundled fonts are loaded from assets only on first access, so a view whose
     * lr_iscoustomFont is false never reads either font file.
     */
    private val typefaceNormal: Typeface by lazy {
        Typeface.createFromAsset(context.assets, "fonts/numregular.otf")
    }

    private val typefaceBold: Typeface by lazy {
        Typeface.createFromAsset(context.assets, "fonts/numbold.otf")
    }

    init {
        inflate(context, R.layout.view_left_right_v2, this)

        gravity = Gravity.CENTER_VERTICAL

        context.obtainStyledAttributes(
            attributeSet, R.styleable.LeftRightView
        ).apply {
            getString(R.styleable.LeftRightView_lr_left_text).let {
                // In the layout editor preview a missing or empty lr_left_text shows a
                // placeholder; at runtime a missing attribute passes null, which leaves the
                // TextView showing nothing.
                if (isInEditMode && (it == null || it.isEmpty())) {
                    findViewById<TextView>(R.id.tv_left).text = "左边"
                } else {
                    findViewById<TextView>(R.id.tv_left).text = it
                }
            }

            // getDimension returns pixels already converted from the XML unit, hence
            // COMPLEX_UNIT_PX; the 14F fallback is therefore 14 px, not 14 sp.
            findViewById<TextView>(R.id.tv_left).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getDimension(
                    R.styleable.LeftRightView_lr_left_textSize, 14F
                )
            )

            findViewById<TextView>(R.id.tv_left).setTextColor(
                getColor(
                    R.styleable.LeftRightView_lr_left_textColor,
                    resources.getColor(R.color.uncheck_color)
                )
            )

            val getLeftBold =
                getBoolean(R.styleable.LeftRightView_lr_left_textBold, false) // 左侧字体加粗

            findViewById<TextView>(R.id.tv_left).typeface =
                if (getLeftBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT  // 粗体

            getString(R.styleable.LeftRightView_lr_right_text).let {
                if (isInEditMode && (it == null || it.isEmpty())) {
                    findViewById<TextView>(R.id.tv_right).text = "右边"
                } else {
                    findViewById<TextView>(R.id.tv_right).text = it
                }
            }
            //文字大小
            val rightTextSize = getDimension(
                R.styleable.LeftRightView_lr_right_textSize, 14F
            )
            // The fixed px size set here is followed by uniform auto-sizing whose maximum is
            // rightTextSize passed through px2sp, with DIP units and step 1, so the right text
            // shrinks from that maximum toward 6 when it does not fit.
            findViewById<TextView>(R.id.tv_right).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, rightTextSize
            )
            //文字自适应大小。最小6dp
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                findViewById(R.id.tv_right),
                6,
                rightTextSize.px2sp(context).toInt(),
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
            // lr_left_margin becomes the start margin of the right TextView, defaulting to 10 px;
            // the cast requires tv_right's layout params to be LinearLayout.LayoutParams,
            // otherwise a ClassCastException is thrown during construction.
            findViewById<TextView>(R.id.tv_right).layoutParams.apply {
                (this as LayoutParams).marginStart = getDimension(
                    R.styleable.LeftRightView_lr_left_margin, 10F
                ).toInt()
            }

            findViewById<TextView>(R.id.tv_right).setTextColor(
                getColor(
                    R.styleable.LeftRightView_lr_right_textColor,
                    resources.getColor(R.color.uncheck_color)
                )
            )

            val getBold =
                getBoolean(R.styleable.LeftRightView_lr_right_textBold, false) // 右侧字体是否加粗
            val iscoustomFont =
                getBoolean(R.styleable.LeftRightView_lr_iscoustomFont, false) // 字体是否是 otf

            // Custom fonts apply only to the right text; for example lr_iscoustomFont true with
            // lr_right_textBold true loads numbold.otf, while lr_iscoustomFont false with bold
            // true uses Typeface.DEFAULT_BOLD.
            if (iscoustomFont) {
                findViewById<TextView>(R.id.tv_right).typeface =
                    if (getBold) typefaceBold else typefaceNormal // 粗体
            } else {
                findViewById<TextView>(R.id.tv_right).typeface =
                    if (getBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT // 粗体
            }
            // Recycling must come last, since every attribute read above goes through this
            // TypedArray.
            recycle()
        }

    }

    /**
     * Implements CustomView by writing to the right TextView only; the left text changes only
     * through setLeftText.
     */
    override fun setText(rightValue: CharSequence?) {
        findViewById<TextView>(R.id.tv_right).setText(rightValue)
    }

    /**
     * Platform TextView ignores setTextSize while auto-sizing is on, so auto-sizing is turned off
     * first; textSize is in sp, and auto-sizing stays off for later updates because nothing here
     * turns it back on.
     */
    fun setText(rightValue: CharSequence, textSize: Float) {
        findViewById<TextView>(R.id.tv_right).setText(rightValue)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            findViewById(R.id.tv_right), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        findViewById<TextView>(R.id.tv_right).setTextSize(textSize)
    }

    /**
     * Applies one sp size to both sides, disabling the right side's auto-sizing for the same
     * reason as the two-argument setText.
     */
    fun setTextSize(size: Float) {
        findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            findViewById(R.id.tv_right), TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setLeftText(leftValue: CharSequence) {
        findViewById<TextView>(R.id.tv_left).setText(leftValue)
    }

    /**
     * Like setText, the CustomView color setter affects only the right text.
     */
    override fun setTextColor(rightTextColor: Int) {
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
    }
}
