/*
 * Shows a logo and a label as a checkable bottom-bar item, with an optional message tag placed
 * according to the view's width. The logo is chosen from checked, unchecked and disabled drawables
 * read from XML attributes. setPermission and setChecked switch between them, and setPermission
 * reads QuoteDataProvider's current tool state to decide whether the item is checked.
 */
package com.norroro.quote.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.norroro.quote.R
import com.norroro.quote.databinding.QuoteViewStockBottomBarBinding
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.chart.dataprovide.QuoteDataProvider

class StockBottomBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Checkable {

    /**
     * Checkable state; only setChecked writes it.
     */
    private var mIsCheck = false
    var hasPermission = false
    var toolKey = ""

    /**
     * Compared with half the view width in onSizeChanged; the margin below applies only when the
     * tag is anchored to the logo.
     */
    private var mMessageViewWidth = 28.dp
    private var mMessageViewMarginStart = 14.dp.toInt()

    private val mBinding: QuoteViewStockBottomBarBinding

    private var checkBg: Drawable? = null
    private var uncheckBg: Drawable? = null
    private var disableBg: Drawable? = null

    init {
        // Inflated with this view as the parent, so the bound views become its children.
        mBinding = QuoteViewStockBottomBarBinding.inflate(LayoutInflater.from(context), this)

        context.obtainStyledAttributes(attrs, R.styleable.StockBottomBarView).run {
            // -1 marks that no disabled drawable was given, while checked and unchecked both fall
            // back to the same gray oval.
            val disableRes =
                getResourceId(R.styleable.StockBottomBarView_sb_disable_res, -1)
            val checkRes =
                getResourceId(R.styleable.StockBottomBarView_sb_checked_res,
                    R.drawable.stroke_gray_oval_4)

            val unCheckRes =
                getResourceId(R.styleable.StockBottomBarView_sb_unchecked_res,
                    R.drawable.stroke_gray_oval_4)
            checkBg = ContextCompat.getDrawable(context, checkRes)
            uncheckBg = ContextCompat.getDrawable(context, unCheckRes)
            // With a disabled drawable the logo starts disabled; otherwise it starts unchecked.
            if (disableRes != -1) {
                disableBg = ContextCompat.getDrawable(context, disableRes)
                mBinding.ivLogo.setImageDrawable(disableBg)
            } else {
                mBinding.ivLogo.setImageDrawable(uncheckBg)
            }
            mBinding.tvContent.text =
                getString(R.styleable.StockBottomBarView_sb_content)
            // Releases the typed array, so it has to come after the last attribute read.
            recycle()
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the layout param change runs after the current size callback. The tag is
        // re-anchored only on size changes, so a tag shown later keeps its last anchoring.
        post {
            if (mBinding.tvTag.isVisible()) {
                // Narrow views pin the tag to the parent's end with no margin; wider ones place it
                // from the logo's start with mMessageViewMarginStart.
                if (w / 2 < mMessageViewWidth) {
                    mBinding.tvTag.layoutParams =
                        (mBinding.tvTag.layoutParams as LayoutParams).apply {
                            startToStart = ConstraintSet.UNSET
                            endToEnd = ConstraintSet.PARENT_ID
                            marginStart = 0
                        }
                } else {
                    mBinding.tvTag.layoutParams =
                        (mBinding.tvTag.layoutParams as LayoutParams).apply {
                            startToStart = R.id.iv_logo
                            endToEnd = ConstraintSet.UNSET
                            marginStart = mMessageViewMarginStart
                        }

                }
            }
        }
    }

    /**
     * An empty message hides the tag; the text is set either way.
     */
    fun setMessage(msg: String) {
        mBinding.tvTag.setVisibleOrGone(msg.isNotEmpty())
        mBinding.tvTag.text = msg
    }

    fun hideMessage() {
        mBinding.tvTag.gone()
    }


    /**
     * Checked only when the provider's open tool has this same key; a null tool state leaves the
     * item unchecked.
     */
    fun setPermission(toolKey: String, hasPermission: Boolean) {
        this.toolKey = toolKey
        this.hasPermission = hasPermission
        val curKey = QuoteDataProvider.toolState?.toolKey
        setChecked(curKey == toolKey && QuoteDataProvider.toolState?.isOpen == true)
        // Only a view with a disable drawable swaps its logo here; others keep the one they show.
        if (disableBg != null) mBinding.ivLogo.setImageDrawable(
            if (mIsCheck) checkBg else if (hasPermission) uncheckBg else disableBg
        )
    }

    override fun setChecked(checked: Boolean) {
        // Because of this early return on unchanged state, a hasPermission change alone does not
        // swap the logo here; setPermission does that.
        if (mIsCheck == checked) return
        mIsCheck = checked
        // Without permission, the unchecked look is the disabled drawable.
        val unCheckRes = if (hasPermission) uncheckBg else disableBg
        mBinding.ivLogo.setImageDrawable(if (checked) checkBg else unCheckRes)
    }

    override fun isChecked(): Boolean = mIsCheck

    /**
     * Goes through setChecked so the logo changes with the state.
     */
    override fun toggle() {
        setChecked(!mIsCheck)
    }


    fun setImageRes(resId: Int) {
        mBinding.ivLogo.setImageResource(resId)
    }

    fun setContent(content: String) {
        mBinding.tvContent.text = content
    }

}
