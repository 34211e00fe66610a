/*
 * Shows a sortable column header whose right-side icon cycles between neutral, ascending and
 * descending, and reports each user sort to a listener. setContent must run after the view has
 * layout params, because it reads them and sets margins. It also looks up the sort key for the
 * label, either an int code or a board key string. The click handler flips isDown and sends either
 * an int code with a Boolean or the current rankType with a BkRankTypeData. reset, checked and
 * noRank let the owner change the icon state from outside.
 */
package com.zenvora.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.zenvora.base.ktx.view.setTextdpSize
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.common.R
import com.zenvora.common.service.StockParamsService
import com.zenvora.http.bean.BkRankTypeData

/**
 * 自定义 textView 展示排序样式
 *
 */

class RankTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    //记录是否倒排
    private var isDown: Boolean = false

    //监听
    private var listener: OnItemClickListener? = null

    //排序规则
    private var rankType = -1

    //板块排序规则
    private var bkRankType = ""

    //是否是板块
    private var isBkRankType = false

    //记录 TAB 是否点击
    private var tabClicked: Boolean = true

    //是否展示排序ICON
    private var showRankIcon = true

    //正常情况-无排序
    private val normal by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_updown_normal)
    }

    //升序
    private val up by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_updown_up)
    }

    //降序
    private val down by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_updown_down)
    }

    //无排序类型
    private val notRankType by lazy {
        // Labels listed here get no sort icon from setContent, are ignored by clicks and are left
        // alone by reset.
        arrayListOf(
            "领涨个股",
            "三把锁小时线决策",
            "对OZ个股轮动",
            "所属战区/轮动",
            "所属行业/轮动",
            "行业",
            "预测年度",
            "报告预测时间",
            "所属板块",
            "变动情况(股)",
            "变动情况",
            "所属行业",
            "基金经理",
            "公募名称",
            "私募名称",
            "最新进场时间",
            "最新披露时间",
            "接待方式",
            "接待人",
            "所属行业(Ⅰ)",
            "所属行业(Ⅱ)"
        )
    }

    //可排序类型 -- 主力资金
    private val redRankType by lazy {
        // These three lists pick the tinted background and the margins in setContent, and each
        // entry is matched with its embedded newline.
        arrayListOf(
            "主力资金\n净流入",
            "主力资金\n增减仓",
            "主力资金\n净流入天数"
        )
    }

    //可排序类型 -- 敢死队资金
    private val blueRankType by lazy {
        arrayListOf(
            "敢死队资金\n净流入",
            "敢死队资金\n增减仓",
            "敢死队资金\n净流入天数"
        )
    }

    //可排序类型 -- 机构资金
    private val yellowRankType by lazy {
        arrayListOf(
            "机构资金\n净流入",
            "机构资金\n增减仓",
            "机构资金\n净流入天数"
        )
    }

    /**
     * Right padding for the coloured fund tabs, and the left margin of the first red tab, in
     * pixels.
     */
    private val interval: Int by lazy {
        8.dp.toInt()
    }

    init {
        // Starts with the neutral icon, so every label has one until setContent removes it for
        // labels in notRankType.
        gravity = Gravity.END + Gravity.CENTER_VERTICAL
        setCompoundDrawablePadding(ConvertUtils.dp2px(2f))
        setCompoundDrawablesWithIntrinsicBounds(null, null, normal, null)
        registererListener()
    }

    /**
     * 设置 TAB 数据 且为板块时使用不同的参数
     */
    fun setContent(
        content: String,
        isBkRank: Boolean = false,
        tabClicked: Boolean = true
    ) {
        this.isBkRankType = isBkRank
        this.tabClicked = tabClicked

        text = content
        setTextdpSize(13f)
        setTextColor(ContextCompat.getColor(context, R.color.ds_fourth_level_text))

        //1.隐藏无排序类型tab的排序图标
        if (content in notRankType) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        //根据不同类型设置不同间距
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams as FrameLayout.LayoutParams
            is LinearLayout.LayoutParams -> layoutParams as LinearLayout.LayoutParams
            is RelativeLayout.LayoutParams -> layoutParams as RelativeLayout.LayoutParams
            is ConstraintLayout.LayoutParams -> layoutParams as ConstraintLayout.LayoutParams
            else -> layoutParams as FrameLayout.LayoutParams
        }.apply {
            // The when yields the common MarginLayoutParams type, so this gravity is the text
            // gravity of the view itself, not a layout gravity.
            if (content == "公募名称" || content == "私募名称") {
                gravity = Gravity.START + Gravity.CENTER_VERTICAL
            } else {
                gravity = Gravity.END + Gravity.CENTER_VERTICAL
            }
            //1.主力资金指标
            if (content in redRankType) {
                // Only the first red label gets the wider left margin; the other coloured tabs get
                // 1px on each side.
                setMargins(
                    if (content == "主力资金\n净流入") interval else 1,
                    0, 1, 0
                )
                setPadding(0, 0, interval, 0)
                setBackgroundResource(R.drawable.bg_rank_tab_red)
            }
            //2.敢死队资金
            else if (content in blueRankType) {
                setMargins(1, 0, 1, 0)
                setPadding(0, 0, interval, 0)
                setBackgroundResource(R.drawable.bg_rank_tab_blue)
            }
            //3.机构资金
            else if (content in yellowRankType) {
                setMargins(1, 0, 1, 0)
                setPadding(0, 0, interval, 0)
                setBackgroundResource(R.drawable.bg_rank_tab_yellow)
            }

            //处理板块的排序参数不同
            if (isBkRank) {
                // Labels missing from the map leave an empty board key or an int code of -1.
                bkRankType = StockParamsService.blockRankTypeMaps[content] ?: ""
            } else {
                rankType = StockParamsService.rankTypeMaps[content] ?: -1
            }
        }
    }

    /**
     * 处理文字颜色和是否展示排序图标
     * @param textColor 文字颜色
     * @param showRankIcon 是否展示排序图标
     */
    fun resetUI(textColor: Int?, showRankIcon: Boolean?) {
        textColor?.let { setTextColor(it) }
        noRank(showRankIcon)
    }

    /**
     * 设置是否展示排序图标
     */
    fun noRank(showRankIcon: Boolean?) {
        // A null argument keeps the field true and the 2dp padding, yet sets no icon, since only
        // true attaches the neutral drawable.
        this.showRankIcon = showRankIcon ?: true
        //去除所有图标的间距
        if (showRankIcon == false) {
            setCompoundDrawablePadding(0)
        } else {
            setCompoundDrawablePadding(ConvertUtils.dp2px(2f))
        }
        setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            if (showRankIcon == true) normal else null, null
        )
    }

    /**
     * 注册点击事件
     */
    private fun registererListener() {
        // Clicks do nothing unless both tabClicked and showRankIcon are true.
        setOnClickListener {
            //控制主动点击的情况下，切换 ICON
            if (tabClicked && showRankIcon) {
                //不需要处理的tab类型
                if (text in notRankType) return@setOnClickListener

                // With an int code of 10 from rankTypeMaps, the first click shows the down icon
                // and sends 10+1=11 with true, and the next click sends 10 with false. Board tabs
                // send rankType unchanged, with the board key and "desc" or "asc".
                isDown = !isDown
                setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    if (isDown) down else up, null
                )

                //排序类型：
                //1.倒序，在原排序类型加1；
                //2.升序，和原排序类型一致
                listener?.click(
                    if (isBkRankType) rankType else if (isDown) rankType + 1 else rankType,
                    if (isBkRankType) BkRankTypeData(
                        bkRankType,
                        if (isDown) RANK_TYPE_DESC else RANK_TYPE_ASC
                    ) else isDown
                )
                LogUtils.d(
                    "RankTypeView",
                    "排序类型：$rankType, ${if (isDown) "降序" else "升序"}"
                )
            }
        }
    }

    /**
     * 重置排序状态
     */
    fun reset() {
        // Returning to the neutral icon also makes the next click descending.
        if (text !in notRankType) {
            isDown = false
            setCompoundDrawablesWithIntrinsicBounds(null, null, normal, null)
        }
    }

    /**
     * 默认选中，即降序
     */
    fun checked() {
        // Sets the descending state without calling the listener, so the next click sends the
        // ascending code.
        setCompoundDrawablesWithIntrinsicBounds(null, null, down, null)
        isDown = true
    }

    fun setOnItemClickListner(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Wraps the lambda in an OnItemClickListener and replaces any listener set before.
     */
    fun setOnItemClickListner(listener: (which: Int, obj: Any?) -> Unit) {
        this.listener = object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) = listener(which, obj)
        }
    }
}
