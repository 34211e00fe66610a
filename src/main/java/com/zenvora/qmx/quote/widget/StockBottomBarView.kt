/*
 * A bottom-bar tool button with an icon, a label and an optional message tag. Layout attributes
 * supply the checked, unchecked and disabled icons and a type id. Taps go through a permission
 * gate: without permission, ToolsPermissionHelper shows either an expired-trial dialog or the tool
 * detail, and with permission the listener receives the type id and the checked flag.
 * setPermission and check choose the icon from the permission flag and the checked state, while
 * QuoteDataProvider.toolState can force the checked icon.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.listener.CommonOnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_stock_bottom_bar.view.*

class StockBottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    // Changes only through check(); setPermission may show the checked icon without setting this
    // flag.
    private var mIsCheck = false
    private var mOnItemClickListener: CommonOnItemClickListener<Boolean>? = null
    private var checkBg: Drawable? = null
    private var uncheckBg: Drawable? = null
    private var disableBg: Drawable? = null
    private var hasPermission = false
    private var toolKey = ""

    // Threshold compared with half the view width when placing the tag; the margin below is used
    // when the tag sits beside the icon.
    private var mMessageViewWidth = 28.getDp()
    private var mMessageViewMarginStart = 14.getDp().toInt()


    init {
        inflate(context, R.layout.view_stock_bottom_bar, this)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.StockBottomBarView)

        // -1 means no disabled icon was given, so disableBg stays null.
        val disableRes = typeArray.getResourceId(R.styleable.StockBottomBarView_sb_disable_res, -1)
        val checkedRes =
            typeArray.getResourceId(R.styleable.StockBottomBarView_sb_checked_res, R.drawable.stroke_gray_oval_4)
        val uncheckedRes =
            typeArray.getResourceId(R.styleable.StockBottomBarView_sb_unchecked_res, R.drawable.stroke_gray_oval_4)
        val type = typeArray.getInt(R.styleable.StockBottomBarView_sb_type, 1)

        checkBg = ContextCompat.getDrawable(context, checkedRes)
        uncheckBg = ContextCompat.getDrawable(context, uncheckedRes)


        if (disableRes != -1) {
            disableBg = ContextCompat.getDrawable(context, disableRes)
            iv_logo.setImageDrawable(disableBg)
        } else {
            iv_logo.setImageDrawable(uncheckBg)
        }
        // The listener gets the current checked flag, not a toggled one; changing the state is
        // left to check().
        setOnClickListener {
            if (!hasPermission) {
                if (ToolsPermissionHelper.trialHasExpired(toolKey)) {
                    //试用已过期
                    ToolsPermissionHelper.showTrialHasExpiredDialog(toolKey)
                } else {
                    //无权限且未过期,进入工具详情
                    ToolsPermissionHelper.gotoToolDetail(toolKey)
                }
            } else {
                mOnItemClickListener?.onItemClick(type, mIsCheck)
            }
        }

        tv_content.text = typeArray.getString(R.styleable.StockBottomBarView_sb_content)

        typeArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Posted so the tag's visibility and layout params are read after the current layout pass.
        post {
            if(tv_tag.isVisible()){
                // With 28dp at 2x density (56px), a 100px-wide view gives 50 < 56, so the tag is
                // pinned to the parent end with no margin; otherwise it starts 14dp after the
                // icon.
                if (w / 2 < mMessageViewWidth) {
                    // 宽度不足时,标签改为靠右对齐
                    tv_tag.layoutParams = (tv_tag.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        marginStart  = 0
                    }
                }else{
                    tv_tag.layoutParams = (tv_tag.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart = R.id.iv_logo
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        marginStart  = mMessageViewMarginStart
                    }
                }
            }
        }

    }

    fun setMessage(msg:String){
        tv_tag?.let {
            // An empty message hides the tag while still setting its text.
            it.setVisibleOrGone(msg.isNotEmpty())
            it.text = msg
        }
    }

    fun hideMessage(){
        if(tv_tag != null){
            tv_tag!!.gone()
        }
    }

    fun setPermission(hasPermission: Boolean, toolKey: String) {
        this.toolKey = toolKey
        this.hasPermission = hasPermission

        val toolState = QuoteDataProvider.toolState

        // An open tool whose key matches this button shows the checked icon regardless of
        // permission, and the method returns before the permission-based icon is applied.
        if (toolState?.toolKey == toolKey && QuoteDataProvider.toolState?.isOpen == true) {
            iv_logo?.setImageDrawable(checkBg)
            return
        }

        val bg = if (hasPermission) {
            uncheckBg
        } else {
            disableBg
        }

        iv_logo?.setImageDrawable(bg)

    }

    fun isChecked() = mIsCheck

    fun check(isCheck: Boolean) {

        // Repeating the same state does nothing, so the icon is not reset.
        if (mIsCheck == isCheck)
            return

        this.mIsCheck = isCheck
        // When unchecked, the icon follows the last permission passed to setPermission: the
        // unchecked icon with permission, the disabled icon without.
        val dableBg = if (hasPermission) {
            uncheckBg
        } else {
            disableBg
        }
        iv_logo?.setImageDrawable(
            if (isCheck) {
                checkBg
            } else {
                dableBg
            }
        )
    }

    fun setImageRes(resId: Int) {
        iv_logo?.setImageResource(resId)
    }

    fun setContent(content: String) {
        tv_content.text = content
    }

    fun setOnItemClickListener(listener: CommonOnItemClickListener<Boolean>) {
        mOnItemClickListener = listener
    }
}
