/*
 * Builds a horizontal tab row inside the given LinearLayout: one grey label followed by one
 * FrameLayout per rank string, each wrapping a RankTypeView. setTabRankData clears the container,
 * adds the label and then calls setRankTab to append the tabs, giving each tab a width picked from
 * the length of its text. Each tab's click handler finds the previously selected tab by its
 * container index, calls reset on it when a different tab is chosen, and then forwards the click
 * to the listener set through setOnTabClickListener.
 */
package com.zenvora.qmx.quote.widget

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.common.widget.RankTypeView

class RankListHelper(private val container: LinearLayout) {
    /**
     * Pixel widths converted from dp once in init. The label always gets categoryWidth, and each
     * tab gets one of the other four widths.
     */
    private val categoryWidth: Int
    private val largeWidth: Int
    private val largeMiddleWidth: Int
    private val superWidth: Int
    private val normalWidth: Int

    /**
     * Container child index of the selected tab. The label sits at index 0, so tab i sits at i +
     * 1, and the start value 1 means the first tab. The value is kept across calls to
     * setTabRankData.
     */
    private var lastClickPositon = 1

    private var listener: OnItemClickListener? = null


    companion object {
        const val MODE_NORMAL = 0
        const val MODE_WHTH_LINE = 1
    }






    /**
     * Read only while setRankTab builds the tabs, so it must be set before setTabRankData;
     * changing it later has no effect until the next rebuild.
     */
    var currentMode = MODE_NORMAL



    init {
        categoryWidth = ConvertUtils.dp2px(100f)
        largeWidth = ConvertUtils.dp2px(120f)
        largeMiddleWidth = ConvertUtils.dp2px(160f)
        superWidth = ConvertUtils.dp2px(260f)
        normalWidth = ConvertUtils.dp2px(90f)
    }




    fun setTabRankData(
        leftContent: String,
        rankList: ArrayList<String>,
        isBkRank : Boolean = false,
        textColor :Int? = null,
        showRankIcon :Boolean = true,
        tabClicked :Boolean = true
    ) {
        // Clearing first makes repeated calls replace the row rather than append to it, and it
        // keeps the label at index 0, which the index lookup in the click handler relies on.
        container.removeAllViews()
        val context = container.context


        val leftText = TextView(context)
        leftText.setTextColor(Color.parseColor("#999999"))
        leftText.text = leftContent
        leftText.textSize = 13f
        leftText.gravity = Gravity.CENTER_VERTICAL

        val params2 = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );

        // The fixed width replaces the WRAP_CONTENT passed to the constructor.
        params2.width = categoryWidth

        params2.marginStart = 12.dp.toInt()

        leftText.layoutParams = params2;

        container.addView(leftText)
        setRankTab(rankList,isBkRank,textColor,showRankIcon,tabClicked)
    }

    private fun setRankTab(rankList: ArrayList<String>,isBkRank : Boolean = false,textColor: Int? = null, showRankIcon : Boolean = true,tabClicked :Boolean = true): Unit {
        for ((i, rankType) in rankList.withIndex()) {
            val context = container.context
            val frameLayout = FrameLayout(context)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            //按文字长度选择宽度
            var tempWidth: Int
            // Example: a 3-character name gets normalWidth (90dp), 5 characters get largeWidth
            // (120dp), 8 get largeMiddleWidth (160dp) and 13 or more get superWidth (260dp).
            if (rankType.length > 12) {
                tempWidth = superWidth
            } else if (rankType.length > 7) {
                tempWidth = largeMiddleWidth
            } else if (rankType.length > 4) {
                tempWidth = largeWidth
            } else {
                tempWidth = normalWidth
            }


            //公募/私募增持标签使用中等宽度
            if (rankType.contains("公募增持(") || rankType.contains("私募增持(")) {
                // This runs after the length check, so it wins even for a label longer than 12
                // characters that would otherwise get superWidth.
                tempWidth = largeMiddleWidth
            }

            lp.width = tempWidth

            lp.gravity = Gravity.CENTER_VERTICAL;

            frameLayout.layoutParams = lp

            val rankTypeView = RankTypeView(container.context)


            rankTypeView.setOnItemClickListner(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // The previous selection is looked up by container index; the casts expect
                    // every child after the label to be a FrameLayout wrapping a RankTypeView.
                    val lastClickedFrame = container.getChildAt(lastClickPositon) as? FrameLayout
                    val rankView = lastClickedFrame?.getChildAt(0) as? RankTypeView
                    // Only a different tab is reset; clicking the selected tab again leaves it as
                    // it is, and the click is still forwarded.
                    if (i + 1 != lastClickPositon) {
                        rankView?.reset()
                    }
                    listener?.click(which, obj)
                    // The index is stored after the listener runs, so during the callback
                    // lastClickPositon still points at the old tab.
                    lastClickPositon = i + 1
                }
            })

            // With lines, the view wraps its content and is centred in its frame; otherwise it
            // fills the frame and is aligned to the end.
            if(currentMode == MODE_WHTH_LINE){
                val lp1 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                lp1.gravity = Gravity.CENTER
                rankTypeView.layoutParams = lp1
            }else{
                val lp1 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                lp1.gravity = Gravity.END
                rankTypeView.layoutParams = lp1
            }



            rankTypeView.setContent(rankType,isBkRank,tabClicked)


            // textColor is used only on this path, when icons are hidden.
            if(!showRankIcon){
                rankTypeView.resetUI(textColor,showRankIcon)
            }



            frameLayout.addView(rankTypeView)
            container.addView(frameLayout)
        }

    }

    /**
     * The handlers read the field when a click happens, so a listener set after the tabs are built
     * still receives clicks.
     */
    public fun setOnTabClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
