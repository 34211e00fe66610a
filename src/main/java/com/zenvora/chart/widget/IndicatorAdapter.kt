/*
 * Renders a sectioned three-column grid of indicator buttons under header rows and keeps a single
 * selected indicator. A full bind sets each cell's width, shows or hides its badge, and draws the
 * cell selected only when its name equals defaultCheckIndicator. A click updates the item's flags,
 * calls the registered listener, and sends payload refreshes that only restyle the buttons through
 * isCheck. lastClickPosition and defaultCheckIndicator are shared by binding and click handling,
 * so the highlight survives a full rebind.
 */
package com.zenvora.chart.widget

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.R
import com.zenvora.common.DataManager
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IndicatorHeader
import com.zenvora.http.bean.IndicatorSection
import com.zenvora.http.bean.Indicators

class IndicatorAdapter :
    BaseSectionQuickAdapter<IndicatorSection, BaseViewHolder>(R.layout.item_indicator_header_view) {

    /**
     * Does nothing until onClickListener replaces it, so a click before registration only moves
     * the highlight.
     */
    private var listener: (Indicators) -> Unit = {}

    /**
     * Built once and applied with into() to every selected button; its stroke uses profitColor,
     * the same color as the selected text.
     */
    private val checkBg by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeStrokeWidth(1)
            .setShapeStrokeColor(ColorService.profitColor)
            .setShapeSolidColor(Color.parseColor("#FDEFF0"))
    }

    private val uncheckBg by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeStrokeWidth(1)
            .setShapeStrokeColor(Color.parseColor("#DEDEDE"))
            .setShapeSolidColor(Color.WHITE)
    }

    private val gray by lazy {
        Color.parseColor("#707070")
    }
    private val blue by lazy {
        Color.parseColor("#4F92EC")
    }

    private val gson by lazy {
        Gson()
    }

    /**
     * Non-header rows use this layout; the header layout is the one passed to the constructor.
     */
    init {
        setNormalLayout(R.layout.item_indicator_view)
    }

    /**
     * Adapter position of the highlighted cell, or -1 when none is highlighted; click handling
     * uses it to clear the old cell.
     */
    private var lastClickPosition = -1
    /**
     * Compared with Indicators.name during full binds and rewritten on each click.
     */
    var defaultCheckIndicator = ""
    /**
     * Worked example: a 1080 px screen at density 3 gives (1080 - 24 * 2) / 3 = 344 px. It is
     * computed once, when the adapter is created.
     */
    private var itemWidth = ((ScreenUtils.getScreenWidth() - 8.dp.toInt() * 2) / 3)
    override fun convert(holder: BaseViewHolder, item: IndicatorSection) {
        val itemView = holder.itemView
        itemView.apply {
            // The cast needs the cell root to be a direct RecyclerView child laid out by a
            // GridLayoutManager, as IndicatorDialog sets up.
            if (findViewById<FrameLayout>(R.id.fl_root) != null) {
                val flRootLayoutParams =
                    findViewById<FrameLayout>(R.id.fl_root).layoutParams as GridLayoutManager.LayoutParams
                flRootLayoutParams.width = itemWidth
                findViewById<FrameLayout>(R.id.fl_root).layoutParams = flRootLayoutParams
            }
            // Non-header sections must carry Indicators; any other type throws here.
            val obj = item.obj as Indicators
            val clickPosition = holder.bindingAdapterPosition
            findViewById<ShapeButton>(R.id.tv_indicator).text = obj.name
            if (obj.badge.isNullOrEmpty()) {
                findViewById<ShapeButton>(R.id.tv_try).setGone()
            } else {
                findViewById<ShapeButton>(R.id.tv_try).setVisible()
                findViewById<ShapeButton>(R.id.tv_try).text = obj.badge
            }

            // Full binds decide the highlight by name alone, not by obj.isCheck, and record the
            // matching position so the next click can clear it.
            if (defaultCheckIndicator == obj.name) {
                lastClickPosition = clickPosition
                isCheck(findViewById(R.id.tv_indicator), true, obj.isClassic)
            } else {
                isCheck(findViewById(R.id.tv_indicator), false, obj.isClassic)
            }
            setOnClickListener {

                val currentUser = DataManager.currentUser
                // A signed-out session uses "guest" as the key into trialInfo.
                val marketScene = currentUser?.userLevel ?: "guest"
                val sceneData = obj.data?.trialInfo?.get(marketScene)
                // newUrl is set only when a marketing URL and trial data for this level both
                // exist. It is set before the same-cell check, so it is updated even when that
                // click is ignored.
                if (!obj.data?.appMarketingUrl.isNullOrEmpty() && sceneData != null) {
                    // Both query values are URL-encoded, and sceneData is serialized to JSON
                    // first.
                    val url =
                        "sample://o.example/h5?target=${EncodeUtils.urlEncode(obj.data?.appMarketingUrl ?: "")}&scene=bottom-buttons&data=${
                            EncodeUtils.urlEncode(
                                gson.toJson(sceneData)
                            )
                        }"
                    obj.newUrl = url
                }
                // Read again at click time, because the position captured at bind time can be
                // stale after the list changes.
                val clickPosition = holder.bindingAdapterPosition

                // Clicking the highlighted cell stops here, so the listener is not called again.
                if (clickPosition == lastClickPosition) return@setOnClickListener
                obj.isCheck = !obj.isCheck
                // The listener sees obj after its flag flip and URL update; in IndicatorDialog it
                // also dismisses the dialog.
                listener.invoke(obj)
                // payload 100 only refreshes the check state
                if (lastClickPosition != -1) {
                    (getItem(lastClickPosition).obj as Indicators).isCheck = false
                    // The old cell's flag is cleared first, so its payload bind draws it
                    // unselected.
                    notifyItemChanged(lastClickPosition, 100)

                }
                notifyItemChanged(
                    clickPosition, 100
                )
                // Selection state is updated only after both refreshes are queued.
                lastClickPosition = clickPosition
                defaultCheckIndicator = obj.name ?: ""

            }
        }
    }

    /**
     * Only IndicatorHeader objects set the title; other types leave the header view as it was.
     */
    override fun convertHeader(helper: BaseViewHolder, item: IndicatorSection) {
        val itemView = helper.itemView
        if (item.obj is IndicatorHeader) {
            val obj = item.obj
            itemView.findViewById<TextView>(R.id.tv_indicator_type)?.text = obj.name
        }
    }

    /**
     * Every payload entry, such as 100 from click handling, leads to the same restyle from
     * obj.isCheck. Header items are skipped.
     */
    override fun convert(holder: BaseViewHolder, item: IndicatorSection, payloads: List<Any>) {
        repeat(payloads.size) {
            val itemView = holder.itemView
            if (!item.isHeader) {
                val obj = item.obj as Indicators
                isCheck(itemView.findViewById(R.id.tv_indicator), obj.isCheck, obj.isClassic)
            }
        }
    }


    /**
     * View.findViewById also matches the view itself, so callers can pass either the button or its
     * parent.
     */
    private fun isCheck(view: View, isCheck: Boolean, isClassic: Boolean) {
        if (isCheck) {
            checkBg.into(view.findViewById<ShapeButton>(R.id.tv_indicator))
            view.findViewById<ShapeButton>(R.id.tv_indicator).setTextColor(ColorService.profitColor)
        } else {
            uncheckBg.into(view.findViewById<ShapeButton>(R.id.tv_indicator))
            view.findViewById<ShapeButton>(R.id.tv_indicator).setTextColor(gray)
        }
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun onClickListener(listener: (Indicators) -> Unit) {
        this.listener = listener
    }
}
