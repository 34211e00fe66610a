/*
 * Pins a copy of the current group's header over the list. dispatchDraw finds the top row, and
 * findHeaderPosition walks back from it to its header. bindStickView then binds, measures and lays
 * out one private holder that is never added as a child. stickPosition caches the bound position
 * until the observer or setAdapter clears it.
 */
package com.dornevan.jjfw.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose adapter, when it is a [StickHelper], keeps the header of the first visible
 * group drawn at the top. The next header pushes the pinned one up as it arrives.
 */
class StickRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * This holder is replaced when the header's view type changes and dropped when a new adapter
     * is set.
     */
    private var stickHolder: ViewHolder? = null
    private var stickPosition = NO_POSITION

    /**
     * Any change to the data rebinds the pinned header on the next draw.
     */
    private val dataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            stickPosition = NO_POSITION
        }

        // Every range event goes through onChanged, so an insert above the group, which shifts
        // positions, still forces a rebind.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // this.adapter is still the old adapter here, so the observer is detached from it before
        // super swaps adapters.
        this.adapter?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        stickHolder = null
        stickPosition = NO_POSITION
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so the header is painted over them. ItemDecoration.onDrawOver
        // output still lands above it, because RecyclerView calls that after dispatchDraw returns.
        super.dispatchDraw(canvas)
        val helper = adapter as? StickHelper ?: return
        val first = getChildAt(0) ?: return
        val firstPosition = getChildAdapterPosition(first)
        if (firstPosition == NO_POSITION) return
        val headerPosition = findHeaderPosition(helper, firstPosition)
        if (headerPosition == NO_POSITION) return
        // The header row itself is fully shown: nothing to pin.
        if (headerPosition == firstPosition && first.top >= 0) return
        val header = bindStickView(headerPosition) ?: return
        var offset = 0
        // The next header in view pushes the pinned one up.
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            val position = getChildAdapterPosition(child)
            if (position != NO_POSITION && helper.isFloatType(position)) {
                // Example: with a header 120 px tall and the next header's top at 80, offset is
                // -40, so the pinned bottom meets that header. When that top is at 120 or lower,
                // offset stays 0.
                if (child.top < header.height) offset = child.top - header.height
                break
            }
        }
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), offset.toFloat())
        header.draw(canvas)
        canvas.restore()
    }

    /**
     * Example: rows 0 header, 1 and 2 members, 3 neither. Starting from 2 returns 0, and starting
     * from 3 returns NO_POSITION; members with no header above also give NO_POSITION.
     */
    private fun findHeaderPosition(helper: StickHelper, position: Int): Int {
        var p = position
        while (p >= 0) {
            if (helper.isFloatType(p)) return p
            if (!helper.isFloatMembers(p)) return NO_POSITION
            p--
        }
        return NO_POSITION
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindStickView(position: Int): View? {
        val adapter = adapter as? Adapter<ViewHolder> ?: return null
        val viewType = adapter.getItemViewType(position)
        var holder = stickHolder
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.createViewHolder(this, viewType)
            stickHolder = holder
            stickPosition = NO_POSITION
        }
        // Binding is skipped while the position is unchanged, so content changes reach the copy
        // only through the observer's reset.
        if (stickPosition != position) {
            adapter.bindViewHolder(holder, position)
            stickPosition = position
        }
        val view = holder.itemView
        val width = width - paddingLeft - paddingRight
        // The header gets the exact width between the paddings and an unspecified height, so it
        // takes its own height. It is laid out at 0,0 because it is only drawn, never attached.
        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }
}
