/*
 * Shows one tab as an inflated label with an optional more arrow, a tag image and an underline.
 * The owner sets a TabType or raw text, toggles selection and the tag, and can read the type and
 * text back. Each size change posts a pass that, from the new width, anchors the tag image either
 * right after the label or at the parent's end.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.chart.R
import com.zenvora.chart.model.TabType

/**
 * 切换tab 不支持自定义属性设置
 */
class TabItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Default until setTabType runs; getTabType returns this even if only changeTabText was
     * called.
     */
    private var mTabType: TabType = TabType.PERIOD_AVG_1

    /**
     * Threshold compared against a quarter of the view width when placing the tag image.
     */
    private var mMessageViewWidth: Float = getDp(12)

    private var selectColor:Int = 0
    private var unselectColor:Int = 0
    /**
     * Inflating first adds the children that every later findViewById depends on; both colors are
     * resolved once here so select only applies them.
     */
    init {
        View.inflate(context, R.layout.view_tab_item, this)
        selectColor = ContextCompat.getColor(context,R.color.chart_tab_selected)
        unselectColor = ContextCompat.getColor(context,R.color._FF323232)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-anchoring follows each size change because the choice depends on width.
        requestViewLayout()
    }

    fun setTabType(tabType: TabType, isMore: Boolean) {
        mTabType = tabType
        changeTabText(tabType.desc, isMore)

    }
    fun changeTabText(tabText:String, isMore: Boolean){
        // Either condition alone shows the arrow: the literal text 更多 or isMore being true.
        findViewById<ImageView>(R.id.iv_more).setVisibleOrGone((tabText == "更多" || isMore))
        findViewById<TextView>(R.id.tv_tab).text = tabText
    }

    fun getTabType(): TabType {
        return mTabType
    }
    fun getText(): CharSequence {
        return findViewById<TextView>(R.id.tv_tab).text
    }

    /**
     * 展示或隐藏tag
     */
    fun showElseGoneRedDot(isShow: Boolean, tagImageResourceId:Int) {

        // The resource id is only used when showing; hiding keeps the old image for the next time
        // it is shown.
        if (isShow) {
            findViewById<ImageView>(R.id.iv_red_dot).setVisible()
            findViewById<ImageView>(R.id.iv_red_dot).setImageResource(tagImageResourceId)
        } else {
            findViewById<ImageView>(R.id.iv_red_dot).setGone()
        }
    }


    /**
     * Selected means bold text in selectColor plus a visible underline; unselected means default
     * weight, unselectColor and no underline.
     */
    fun select(isSelect: Boolean) {

        if (isSelect) {
            findViewById<TextView>(R.id.tv_tab).setTextColor(selectColor)

            findViewById<TextView>(R.id.tv_tab).typeface = Typeface.DEFAULT_BOLD
        } else {
            findViewById<TextView>(R.id.tv_tab).setTextColor(unselectColor)

            findViewById<TextView>(R.id.tv_tab).typeface = Typeface.DEFAULT
        }
        findViewById<View>(R.id.line).setVisibleOrGone(isSelect)
    }
    // 控件宽度不足时红点靠父布局右侧 否则紧跟在文字之后
    private fun requestViewLayout(){
        // Posting defers the check until the queued runnable runs, and width is read at that
        // point, after the size change.
        post {
            val imageView = findViewById<ImageView>(R.id.iv_red_dot)
            // Integer division before comparing: with a threshold of 24 and width 80, 80/4 = 20 <
            // 24, so the image pins to the parent's end; at width 120, 30 ≥ 24, so it follows the
            // label.
            if((width /4) < mMessageViewWidth){
                (imageView.layoutParams as ConstraintLayout.LayoutParams).run {
                    // -1 clears the start constraint so only the parent-end constraint applies;
                    // reassigning layoutParams requests a new layout.
                    startToEnd = -1
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    imageView.layoutParams = this
                }
            }else{
                (imageView.layoutParams as ConstraintLayout.LayoutParams).run {
                    startToEnd = R.id.tv_tab
                    endToEnd = -1
                    imageView.layoutParams = this
                }
            }
        }


    }

}
