/*
 * Lays out ten FundInStock entries as a 2-3-3-2 block map inside the four child groups of
 * ll_content_tree. Each block gets a height in proportion to its fundNetVal within its group.
 * setData passes each group's slice to addRoundChildView or addRectChildView. On the first call
 * those methods build TreeMapItemView children through createItemView, and later calls reuse the
 * children by position, only resizing and rebinding them. Each bound view is recorded in
 * allItemViews under its code, so notifyItemChange can update a single block without a full
 * rebind.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.FundInStock
import com.zenvora.qmx.quote.R

class BlockTreeMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * One dp in whole pixels. It is used as each block's margin on all four sides and is also
     * taken off the group height, twice per block, so that the blocks and their margins fit within
     * totalHeight.
     */
    private val margin = 1f.getDp().toInt()
    private val totalHeight = 160f.getDp().toInt()
    /**
     * Maps a FundInStock code to the view that shows it now. It is cleared on each setData and
     * read by notifyItemChange.
     */
    private val allItemViews by lazy { hashMapOf<String, TreeMapItemView>() }

    init {
        inflate(context, R.layout.view_block_tree_map, this)
    }

    /**
     * Needs at least ten entries, or indexing past the end throws. Order matters, because entries
     * 0-1, 2-4, 5-7 and 8-9 fill groups 0 to 3.
     */
    fun setData(data: List<FundInStock>) {
        allItemViews.clear()
        // Only the size of this array is used, to visit the four groups; the chosen entries are
        // just the first of each slice.
        val lineList = arrayOf(data[0], data[2], data[5], data[8])
        lineList.forEachIndexed { index, fundInStock ->
            val layout = findViewById<LinearLayout>(R.id.ll_content_tree).getChildAt(index) as LinearLayout
            // Groups 0 and 3 hold two blocks each, and groups 1 and 2 hold three.
            when (index) {
                0, 3 -> {
                    addRoundChildView(layout, index, data)
                }

                else -> {
                    addRectChildView(layout, index, data)
                }
            }
        }
        invalidate()
    }

    private fun addRoundChildView(parent: LinearLayout, index: Int, data: List<FundInStock>) {
        val value = when (index) {
            0 -> {
                0
            }

            else -> {
                8
            }
        }
        // The slice starts at 0 for group 0 and at 8 for group 3.
        val list = data.subList(value, value + 2)
        val allValue = data[value].fundNetVal + data[value + 1].fundNetVal
        // A non-empty parent means an earlier setData built its views, so they are reused by
        // position and there must be at least two of them.
        if (parent.childCount != 0) {
            list.forEachIndexed { idx, FundInStock ->
                val childAt = parent.getChildAt(idx) as TreeMapItemView
                // Drops any code that still points at this reused view, so the view ends up keyed
                // only by its new code.
                allItemViews.values.forEachIndexed { index, treeMapItemView ->
                    if (childAt == treeMapItemView) {
                        val code = allItemViews.keys.toList()[index]
                        allItemViews.remove(code)
                    }
                }
                val layoutParams = (childAt.layoutParams as LinearLayout.LayoutParams)
                (FundInStock.fundNetVal / allValue).let {
                    // Share of the group total times the space left after four margins. At density
                    // 1 that space is 160 - 4 = 156, so values 30 and 10 give heights 117 and 39.
                    layoutParams.height = (it * (totalHeight - margin * 4)).toInt()
                }
                childAt.setData(FundInStock)
                allItemViews[FundInStock.code] = childAt
            }
        } else {
            list.forEach {
                val value = it.fundNetVal / allValue * (totalHeight - margin * 4)
                val view = createItemView(it, value)
                parent.addView(view)
                allItemViews[it.code] = view
            }
        }
    }

    /**
     * Works like addRoundChildView, but for three entries starting at 2 (group 1) or 5 (group 2).
     * Six margins are subtracted because each of the three blocks has a top and a bottom margin.
     */
    private fun addRectChildView(parent: LinearLayout, index: Int, data: List<FundInStock>) {
        val value = when (index) {
            1 -> {
                2
            }

            else -> {
                5
            }
        }
        val list = data.subList(value, value + 3)
        val allValue = data[value].fundNetVal + data[value + 1].fundNetVal + data[value + 2].fundNetVal
        if (parent.childCount != 0) {
            list.forEachIndexed { index, fundInStock ->
                val childAt = parent.getChildAt(index) as TreeMapItemView
                allItemViews.values.forEachIndexed { iidx, treeMapItemView ->
                    if (childAt == treeMapItemView) {
                        val code = allItemViews.keys.toList()[iidx]
                        allItemViews.remove(code)
                    }
                }
                val layoutParams = (childAt.layoutParams as LinearLayout.LayoutParams)
                (fundInStock.fundNetVal / allValue).let {
                    layoutParams.height = (it * (totalHeight - margin * 6)).toInt()
                }
                childAt.setData(fundInStock)
                allItemViews[fundInStock.code] = childAt
            }
        } else {
            list.forEach {
                val value = it.fundNetVal / allValue * (totalHeight - margin * 6)
                val view = createItemView(it, value)
                parent.addView(view)
                allItemViews[it.code] = view
            }
        }
    }

    /**
     * Width fills the group, and the Float height is truncated to whole pixels.
     */
    private fun createItemView(data: FundInStock, height: Float): TreeMapItemView {
        val view = TreeMapItemView(context)
        view.setData(data)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(margin, margin, margin, margin)
            this.height = height.toInt()
        }
        view.layoutParams = layoutParams
        return view
    }

    /**
     * Does nothing if the code is not among the blocks bound by the last setData. Block heights
     * are not recomputed here.
     */
    fun notifyItemChange(fundInStock: FundInStock) {
        allItemViews[fundInStock.code]?.changeBackgroup(fundInStock)
    }
}
