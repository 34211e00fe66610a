/*
 * Binds a quick-access block by reading the column count, paddings and row height from the item's
 * default container style. It splits the shortcuts into pages of two rows and shows them in a
 * ViewPager2 through QuickAccessAreaChildAdapter. Each page becomes a ShortcutWrapper that
 * QuickAccessAreaViewChildHolder renders as a grid. A slider indicator is attached only when there
 * is more than one page.
 */
package com.norroro.qaa

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.tools.dp2px
import com.norroro.qaa.databinding.QaaViewHolderQuickAccessAreaBinding
import com.norroro.qaa.webservice.MyShortcutsV2Item
import com.norroro.qaa.webservice.Shortcut
import com.zenvora.base.BaseViewBindingViewHolder2
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

class QuickAccessAreaViewHolder(parent: ViewGroup) : BaseViewBindingViewHolder2<MyShortcutsV2Item,QaaViewHolderQuickAccessAreaBinding>(parent, QaaViewHolderQuickAccessAreaBinding::class.java) {

    override fun bindData(data: MyShortcutsV2Item) {
        super.bindData(data)
        // Requires container.styles and its default to be non-null, because the !! operators throw
        // otherwise.
        val container = data.shortcuts.container.styles!!.default!!
        val columnCount = container.columnCount
        val paddingLeft = container.paddingLeft
        val paddingTop = container.paddingTop
        val paddingRight = container.paddingRight
        val paddingBottom = container.paddingBottom
        val rowHeight = container.rowHeight
        //viewPager2的高（icons × 2）
        binding.itemViewPager2Root.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // This height matches the child cells, each sized to rowHeight, so a full page of two
            // rows fits the pager.
            params.height = Tools.dp2pxInt(this@QuickAccessAreaViewHolder.getContext(),2 * rowHeight)
            layoutParams = params
        }
        binding.root.setPadding(Tools.dp2pxInt(getContext(),paddingLeft),Tools.dp2pxInt(getContext(),paddingTop),Tools.dp2pxInt(getContext(),paddingRight),Tools.dp2pxInt(getContext(),paddingBottom))
        val adapter = createAdapter(rowHeight, columnCount, data.shortcuts.items)
        binding.itemViewPager2.adapter = adapter
        //轮播指示条
        if(adapter.itemCount <= 1){
            binding.indicatorView.setGone()
        }else {
            binding.indicatorView.setVisible()
            binding.indicatorView
                .setSliderColor(
                    getColor(R.color._FFF7F7F7),
                    getColor(R.color._FFFA3D42)
                )                          //设置非选中和选中时颜色
                .setSliderWidth(19.dp2px(getContext()))               //滑块长度
                .setSliderHeight(5.dp2px(getContext()))              //滑块高度
                .setSlideMode(2)     //滑动模式，详见IndicatorSlideMode枚举类
                .setSliderGap(0.0f)                       //滑块间距
                .setIndicatorStyle(4) //设置指示器样式，样式详见IndicatorStyle枚举类
                .setupWithViewPager(binding.itemViewPager2)
        }
    }

    private fun createAdapter(rowHeight: Float, columnCount: Int, shortcuts: List<Shortcut>): RecyclerView.Adapter<QuickAccessAreaViewChildHolder>{
        val shortcutsCount = shortcuts.size
        // A page holds two rows of columnCount cells. For example, 10 shortcuts with 4 columns
        // give page 8. Since 10 % 8 = 2, pageCount is 2, with ranges 0..8 and 8..10. Exactly 8
        // shortcuts give one page.
        val page = columnCount * 2
        val pageCount = if (shortcutsCount % page > 0) shortcutsCount/page + 1 else shortcutsCount/page
        val childAdapterData = mutableListOf<ShortcutWrapper>()
        for (n in 0 until pageCount){
            // Only the last page ends at shortcutsCount, since it may be partial.
            val pageRange = if(n == pageCount - 1) {
                n * page to shortcutsCount
            } else {
                n * page to n * page + page
            }
            childAdapterData.add(ShortcutWrapper(rowHeight,shortcuts.subList(pageRange.first, pageRange.second)))
        }
        return QuickAccessAreaChildAdapter(columnCount, childAdapterData)
    }
}
