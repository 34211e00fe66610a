/*
 * Builds a four-tab strip and reports each tap to the host GettingStartedActivity. The constructor
 * inflates the layout and calls setTab, which collects each tab's container, label and underline
 * into three parallel lists indexed 0 to 3. It then gives every container a click listener that
 * recolors the labels, shows only the matching underline and passes the tapped label's text to
 * getInfo.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.activity.GettingStartedActivity

/**
 *自定义View需要传入Context(必须为GettingStartedActivity)
 */
class GettingStartedTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The cast runs during construction, so building this view with any Context that is not a
     * GettingStartedActivity throws a ClassCastException.
     */
    private val mContext = context as GettingStartedActivity
    private val linearLayouts = ArrayList<LinearLayout>()
    private val textViews = ArrayList<TextView>()
    private val splitViews = ArrayList<View>()

    init {
        View.inflate(context, R.layout.view_getting_stared_tab, this)
        setTab()
    }

    private fun setTab() {
        //将获取到的控件存入数组中，用于遍历
        var i = 0
        // Views are looked up by numbered resource name, so for i = 2 the loop reads
        // ll_getting_stared2, tv_getting_stared2 and view_getting_stared2, keeping equal indexes
        // across the three lists.
        do {
            linearLayouts.add(
                findViewById(
                    resources.getIdentifier(
                        "ll_getting_stared$i", "id", context.packageName
                    )
                )
            )
            textViews.add(
                findViewById(
                    resources.getIdentifier(
                        "tv_getting_stared$i", "id", context.packageName
                    )
                )
            )
            splitViews.add(
                findViewById(
                    resources.getIdentifier(
                        "view_getting_stared$i", "id", context.packageName
                    )
                )
            )
            i += 1
        } while (i < 4)


        linearLayouts.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener {
                //选中字体颜色，及下划线设置
                for (j in textViews.indices) {
                    // Only the label at the tapped index gets the highlight color and every other
                    // label is reset, so exactly one tab looks selected after each tap.
                    textViews[j].setTextColor(if (index == j) Color.parseColor("#E6353A") else Color.parseColor("#323232"))
                }
                for (j in splitViews.indices) {
                    // The same index test shows one underline and hides the other three.
                    if (index == j) splitViews[j].show() else splitViews[j].gone()
                }
                //传递当前所选tab的文字信息
                (mContext as GettingStartedActivity).getInfo(textViews[index].text.toString())
            }
        }
    }
}
